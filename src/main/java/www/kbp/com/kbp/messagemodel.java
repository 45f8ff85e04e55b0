package www.kbp.com.kbp;

/**
 * One admin/message entry: the answer a user suggests and the uid it came from.
 */
public class messagemodel {
    private String answer, from;

    /**
     * The no-argument constructor lets snapshots map onto this class, filling answer and from.
     */
    public messagemodel() {
    }

    public String getAnswer() {
        return answer;
    }

    public String getFrom() {
        return from;
    }
}
