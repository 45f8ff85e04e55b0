package www.kbp.com.kbp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;

/**
 * ListView adapter that shows one button per counting_model, labelled with its count.
 */
public class counting_adapter extends BaseAdapter {
    private LayoutInflater mlayoutinflator;
    private ArrayList<counting_model> counting_models;
    private Context context;

    public counting_adapter(ArrayList<counting_model> counting_models, Context context) {
        this.counting_models=counting_models;
        this.context = context;
        mlayoutinflator=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return counting_models.size();
    }

    @Override
    public Object getItem(int position) {
        return counting_models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        // Only a missing view is inflated; the label is set on every call, so a recycled
        // convertview shows the count of its new position.
        if(convertview==null)
        {
            // A null parent is passed, so the layout's own root layout parameters are not applied.
            convertview=mlayoutinflator.inflate(R.layout.counting_layuot,null);
        }
        Viewholder holder=new Viewholder();
        holder.bt_countin=convertview.findViewById(R.id.btn_counting);
        counting_model model=(counting_model) getItem(position);
        if(model!=null)
        {
            holder.bt_countin.setText((String.valueOf(model.getCounting())));
        }
        return convertview;
    }

    /**
     * The holder is never attached to the view, so it lives only during one getView call.
     */
    private class Viewholder
    {
        public Button bt_countin;
    }
}
