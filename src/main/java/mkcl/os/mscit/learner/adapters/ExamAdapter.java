/*
 * Binds a list of exams to RecyclerView rows, one item_exam row each. The adapter keeps the
 * caller's list object itself, so getItemCount and onBindViewHolder always read its current
 * contents. ViewHolder looks up the row's four views once, so binding only sets values.
 */
package mkcl.os.mscit.learner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mkcl.os.mscit.learner.R;
import mkcl.os.mscit.learner.rest.models.response.ExamModel;

/**
 * Shows the exams of the list it is given, which its owner may change before
 * notifyDataSetChanged.
 */
public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> {

    private final Context context;
    private final List<ExamModel> examList;

    public ExamAdapter(Context context, List<ExamModel> examList) {
        this.context = context;
        this.examList = examList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the row gets the parent's layout params, and RecyclerView adds
        // the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exam, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExamModel exam = examList.get(position);
        // getImage is a drawable resource id, not a url.
        holder.imgExam.setImageResource(exam.getImage());
        holder.txtName.setText(exam.getName());
        holder.txtType.setText(exam.getType());
        // Progress reads done over total, e.g. 3 of 10 done shows "3/10"; nothing here checks that
        // done stays within total.
        holder.txtProgress.setText(exam.getDone() + "/" + exam.getTotal());
    }

    @Override
    public int getItemCount() {
        return examList.size();
    }

    /**
     * Keeps the row's views found at creation, so a reused row skips findViewById on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imgExam;
        private final TextView txtName, txtType, txtProgress;

        ViewHolder(View itemView) {
            super(itemView);
            imgExam = (ImageView) itemView.findViewById(R.id.img_exam);
            txtName = (TextView) itemView.findViewById(R.id.txt_exam_name);
            txtType = (TextView) itemView.findViewById(R.id.txt_exam_type);
            txtProgress = (TextView) itemView.findViewById(R.id.txt_exam_progress);
        }
    }
}
