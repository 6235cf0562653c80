/*
 * Shows a list of MedicalReport objects as RecyclerView rows, each with the report's name and
 * creation time. Rows are inflated from layout_medical_report_item_view, and each holder caches
 * its views. onBindViewHolder then fills those views for one position and wires the clicks.
 * Tapping the row or its download button creates a MedicalReportItemViewModel and asks it to
 * download that report with the adapter's context. The adapter keeps the list reference it was
 * given rather than a copy of its own.
 */
package com.rentador.android.medical_reports;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

public class MedicalReportAdapter extends RecyclerView.Adapter<MedicalReportAdapter.MedicalReportViewHolder> {
    Context context;
    List<MedicalReport> medicalReports;

    class MedicalReportViewHolder extends RecyclerView.ViewHolder {
        ImageButton imgBtnDownloadreport;
        TextView txtReportName;
        TextView txtReportTime;
        ConstraintLayout constraintLayout;

        /**
         * Looks up the four child views once per holder so that binding does not repeat
         * findViewById.
         */
        MedicalReportViewHolder(View itemView) {
            super(itemView);
            imgBtnDownloadreport = itemView.findViewById(R.id.report_download_button);
            txtReportName = itemView.findViewById(R.id.report_name);
            txtReportTime = itemView.findViewById(R.id.report_time);
            constraintLayout = itemView.findViewById(R.id.lyt_item);
        }
    }
    MedicalReportAdapter(Context context, List<MedicalReport> medicalReports) {
        this.context = context;
        this.medicalReports = medicalReports;
    }

    @Override
    public MedicalReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still gives the row the right layout params.
        View view = inflater.inflate(R.layout.layout_medical_report_item_view, parent, false);
        return new MedicalReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MedicalReportViewHolder holder, int position) {

        // For a null entry the text setup is skipped, so the row keeps the text from its previous
        // binding, but the click listeners below are still set.
        final MedicalReport medicalReport = medicalReports.get(position);
        if (null != medicalReport) {

            // A blank text is set explicitly because holders are recycled and would otherwise show
            // an older row's values.
            if(medicalReport.getName()!=null)
                holder.txtReportName.setText(medicalReport.getName());
            else
                holder.txtReportName.setText("");
            // A createdOn of zero or below counts as unknown and shows nothing.
            if(medicalReport.getCreatedOn() > 0)
             holder.txtReportTime.setText(getReadableStringFromLong(medicalReport.getCreatedOn()));
            else
                holder.txtReportTime.setText("");

        }

        // medicalReport is final so that both anonymous listeners can capture it, and each tap
        // builds a fresh view model.
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicalReportItemViewModel medicalReportItemViewModel = new MedicalReportItemViewModel();
                medicalReportItemViewModel.downloadReport(context,medicalReport);
            }
        });

        holder.imgBtnDownloadreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicalReportItemViewModel medicalReportItemViewModel = new MedicalReportItemViewModel();
                medicalReportItemViewModel.downloadReport(context,medicalReport);
            }
        });
    }

    /**
     * Formats the value as epoch milliseconds using a long date style and a short time style in
     * the device's default locale. Any exception from format, for example one for a value it
     * cannot format, is printed and leaves the empty string as the result.
     */
    public String getReadableStringFromLong(Long timeStamp) {
        String showDate = "";
        DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
        try {
            showDate = sdf.format(timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return showDate;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return medicalReports != null ? medicalReports.size() : 0 ;
    }

}
