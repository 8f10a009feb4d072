/*
 * Shows certificate details as a RecyclerView list, one row per CertificateInfo, with the title in
 * one view and the value in the other, the value tinted from the item's color string. setItems
 * replaces the data and asks for a full rebind. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it by position from the current list.
 */
package com.jd.dh.certification.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.certification.bean.CertificateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 证书信息列表：每行标题与内容，内容按 CertificateInfo.color 着色
 */
public class CertificateInfoAdapter extends RecyclerView.Adapter<CertificateInfoAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so the adapter can be attached before any data arrives and reports
     * zero rows.
     */
    private List<CertificateInfo> items = new ArrayList<>();

    public void setItems(List<CertificateInfo> items) {
        // Keeps the caller's list itself, not a copy; notifyDataSetChanged then rebinds every
        // visible row.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.certificate_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CertificateInfo info = items.get(position);
        holder.title.setText(info.title);
        holder.desc.setText(info.value);
        // The color must be a string Color.parseColor accepts, such as #14CDA2 for a normal
        // status. An unknown string makes it throw IllegalArgumentException.
        holder.desc.setTextColor(Color.parseColor(info.color));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.certificate_info_title);
            desc = itemView.findViewById(R.id.certificate_info_desc);
        }
    }
}
