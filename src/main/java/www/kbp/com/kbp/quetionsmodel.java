package www.kbp.com.kbp;

/**
 * Model of one page of the quetions screen; each page reads its own question by key, so it holds
 * nothing.
 */
public class quetionsmodel {
    /**
     * Nothing to set up, since the class holds no fields.
     */
    public quetionsmodel() {
    }
}
