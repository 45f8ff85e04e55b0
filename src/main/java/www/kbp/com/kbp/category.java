/*
 * Plain data holder for one question entry, with qno, Date and Quetion strings and their getters
 * and setters. Each constructor fills only some fields, and the rest stay null until set.
 */
package www.kbp.com.kbp;

public class category {
    private String qno,Date,Quetion;

    public String getQno() {
        return qno;
    }

    public void setQno(String qno) {
        this.qno = qno;
    }

    public category(String qno) {
        this.qno = qno;
    }
public category(){}

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getQuetion() {
        return Quetion;
    }

    public void setQuetion(String quetion) {
        Quetion = quetion;
    }

    public category(String date, String quetion) {
        Date = date;
        Quetion = quetion;
    }


}
