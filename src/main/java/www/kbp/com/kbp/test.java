package www.kbp.com.kbp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

/**
 * Adapter of the question-number strip: one button per counting_model, labelled with its count.
 * The marked number is the page shown; page n sits at position count - n of the pages list.
 */
public class test extends RecyclerView.Adapter<test.countingholder> {
    private ArrayList<counting_model> counting_models;
    private Context context;
    private RecyclerView quetion_recycler;
    private int count;
    private int current;

    /**
     * pos is the page number to mark at start, and move also scrolls the pages to it.
     */
    public test(ArrayList<counting_model> counting_models, Context context, RecyclerView quetion_recycler, int count, RecyclerView counting_recycler, String pos, boolean move) {
        this.counting_models = counting_models;
        this.context = context;
        this.quetion_recycler = quetion_recycler;
        this.count = count;
        // parseInt throws on a null or non-numeric pos.
        current = Integer.parseInt(pos);
        if (move) {
            showquetion(current);
        }
    }

    /**
     * Marks number and moves the pages to it; the move is posted, since this may run inside a
     * layout pass of the pages, which would drop a scroll asked for during it.
     */
    private void showquetion(int number) {
        current = number;
        // Rebinding the whole strip clears the old mark and sets the new one in a single pass.
        notifyDataSetChanged();
        quetion_recycler.post(new Runnable() {
            @Override
            public void run() {
                // current is read when the post runs, so the last click before then wins. For
                // example, with count 10, number 3 scrolls to position 7.
                quetion_recycler.scrollToPosition(count - current);
            }
        });
    }

    @Override
    public countingholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new countingholder(LayoutInflater.from(context).inflate(R.layout.counting_layuot, parent, false));
    }

    @Override
    public void onBindViewHolder(countingholder holder, int position) {
        final int number = counting_models.get(position).getCounting();
        holder.bt_countin.setText(String.valueOf(number));
        // The mark compares the label number, not the adapter position.
        holder.bt_countin.setBackgroundResource(number == current ? R.drawable.bottom_not_normal : R.drawable.bottomnormal);
        holder.bt_countin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // number is captured on each bind, so a recycled holder jumps to its new item's
                // number.
                showquetion(number);
            }
        });
    }

    @Override
    public int getItemCount() {
        return counting_models.size();
    }

    static class countingholder extends RecyclerView.ViewHolder {
        Button bt_countin;

        countingholder(View itemView) {
            super(itemView);
            bt_countin = itemView.findViewById(R.id.btn_counting);
        }
    }
}
