/*
 * Holds a count and a Context; counting_adapter reads getCounting to label each button. The
 * no-argument constructor leaves counting at 0 and context null.
 */
package www.kbp.com.kbp;

import android.content.Context;

public class counting_model {
    private int counting;
    private Context context;

    public int getCounting() {
        return counting;
    }

    public void setCounting(int counting) {
        this.counting = counting;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
public counting_model(){}
    public counting_model(int counting, Context context) {
        this.counting = counting;
        this.context = context;

    }
}
