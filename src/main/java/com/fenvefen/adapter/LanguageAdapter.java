/*
 * Shows a checklist of languages, one item_languages row per LanguageModel, with the name and a
 * checkbox. A row tap flips that entry's check flag inside the caller's list and redraws every
 * row. The selection therefore lives in the LanguageModel objects, and the caller reads it back
 * from the same list it passed in.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.model.LanguageModel;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private List<Boolean> checkStates;
    ArrayList<LanguageModel> languages;
    private String[] languageNames;
    private Context context;

    /**
     * Stores references only; the list passed as languages is the one read and changed by the
     * rows.
     */
    public LanguageAdapter(ArrayList<LanguageModel> languages, String[] languageNames, List<Boolean> checkStates, Context context) {
        this.languages = languages;
        this.context = context;
        this.languageNames = languageNames;
        this.checkStates = checkStates;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_languages, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        // Each bind reads the model at this position, so the name and tick always come from the
        // current list contents.
        LanguageModel languageModel = languages.get(position);
        holder.languageText.setText(languageModel.languageName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggle the selection
                if (languages.get(position).getCheck())
                    languages.get(position).setCheck(false);
                else
                    languages.get(position).setCheck(true);

                // A full refresh rebinds every row, which is what moves the new flag onto the
                // checkbox; without it the tick would not change until the row scrolled back into
                // view.
                notifyDataSetChanged();
            }
        });

        // The checkbox is set on every bind from the model, so a recycled row never keeps the
        // previous language's tick.
        holder.checkBox.setChecked(languageModel.getCheck());
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView languageText;
        CheckBox checkBox;

        /**
         * Looks up the name view and checkbox once per holder.
         */
        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            languageText = itemView.findViewById(R.id.txtLanguage);
            checkBox = itemView.findViewById(R.id.ck);
        }
    }
}
