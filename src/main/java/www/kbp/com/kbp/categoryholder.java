/*
 * Row holder for a question list in a RecyclerView. It finds the row's views once, and the set
 * methods fill the date, detail and number text. setMathViewclick opens the quetions activity and
 * passes the row's data as string extras. setdate decides whether the date line shows at all and
 * marks an entry dated today.
 */
package www.kbp.com.kbp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class categoryholder extends RecyclerView.ViewHolder {
    View mview;
    TextView qno,mathView,date;
    RecyclerView recyclerView;
    /**
     * Views are found once here, but setdate, setfirst and setqno look up the same ids again
     * through mview, so those methods and these fields reach the same views.
     */
    public categoryholder(View itemView) {
        super(itemView);
        mview = itemView;
        date = mview.findViewById(R.id.category_txt_date);
        qno = mview.findViewById(R.id.bookmark_answer);
        recyclerView = mview.findViewById(R.id.recycler_view);

        mathView = mview.findViewById(R.id.category_txt_detail);
    }

    /**
     * set must not be null. When set is "1", datet is compared with today's date written as
     * day/month/year with slashes in the default locale. A match shows datet, " (Today) " and the
     * third argument; any other datet shows datet, a space and the third argument. Any other set
     * hides the date line but keeps its space.
     */
    public void setdate(String datet,String set,String date) {
        TextView quet = mview.findViewById(R.id.category_txt_date);
        quet.setText(datet);
        // puttiing holds the text just set, so it equals datet and is the base the suffixes are
        // added to.
        String puttiing = quet.getText().toString();
        if (set.equals("1"))
        {
            quet.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String currentDateandTime = sdf.format(new Date());
            if (currentDateandTime.equals(datet))
            {
            quet.setText(puttiing + " " + "(Today)" + " " + date);
            }
            else
            {
                quet.setText(puttiing + " " + date);
            }
        }
        else {quet.setVisibility(View.INVISIBLE);}
    }

    public void setfirst(String s) {
        TextView textView =    mview.findViewById(R.id.category_txt_detail);
        textView.setText(s);
    }

    /**
     * Opens the quetions screen for this item. Nothing happens when date is empty, and key and
     * isbookmark are never read here.
     */
    public void setMathViewclick(final String date, final String uid,final String totalqno, final String option, final String answer, final String set, final boolean isbookmark, String key, int qno,String button) {
        if (!date.isEmpty()) {
            Log.d("qno", String.valueOf(qno));
            Intent intent = new Intent(itemView.getContext(), quetions.class);
            intent.putExtra("date", date);
            intent.putExtra("uid", uid);
            Log.d("s se s", date);
            // qno is an int and goes in as its string form. totalqno is already a String, so
            // String.valueOf passes it through unchanged, or gives "null" for null.
            intent.putExtra("qno", String.valueOf(qno));
            intent.putExtra("totalqno",String.valueOf(totalqno));
            intent.putExtra("answer", answer);
            intent.putExtra("option", option);
            intent.putExtra("button",button);
            intent.putExtra("set", set);
            itemView.getContext().startActivity(intent);
        }
    }

    public void setqno(String s) {
        TextView textView = mview.findViewById(R.id.bookmark_answer);
        textView.setText(s);
    }
}
