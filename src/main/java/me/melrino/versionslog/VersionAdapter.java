/*
 * Shows a flat list of VersionModel entries in a RecyclerView, one row per entry. getItemViewType
 * passes each entry's type through, onCreateViewHolder picks a layout and holder class for that
 * type, and onBindViewHolder fills the holder from the entry at the same position. Header rows
 * show the version name and time. Log rows show a Fix or New badge, a matching dot, the log text
 * and, for picture types, an image.
 */
package me.melrino.versionslog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class VersionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    /**
     * The list is held by reference as given; null is allowed and shows no rows.
     */
    private List<VersionModel> versionList;

    public VersionAdapter(Context context, List<VersionModel> versionList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.versionList = versionList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fix and new text types share one layout and holder class, as do the two picture types;
        // the badge text and colors are chosen later in onBindViewHolder from the entry's type.
        if (viewType == VersionModel.TYPE_NAME_TIME) {
            return new NameTimeViewHolder(mLayoutInflater.inflate(R.layout.item_version_name_time, parent, false));
        } else if (viewType == VersionModel.TYPE_FEATURE_FIX_TEXT) {
            return new LogTextViewHolder(mLayoutInflater.inflate(R.layout.item_version_log_text, parent, false));
        } else if (viewType == VersionModel.TYPE_FEATURE_NEW_TEXT) {
            return new LogTextViewHolder(mLayoutInflater.inflate(R.layout.item_version_log_text, parent, false));
        } else if (viewType == VersionModel.TYPE_FEATURE_NEW_PIC) {
            return new LogTextPicViewHolder(mLayoutInflater.inflate(R.layout.item_version_log_text_pic, parent, false));
        } else if (viewType == VersionModel.TYPE_FEATURE_FIX_PIC) {
            return new LogTextPicViewHolder(mLayoutInflater.inflate(R.layout.item_version_log_text_pic, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on holder class first, then on the entry's type, so these branches must stay
        // in step with the layouts chosen in onCreateViewHolder; header names get a v prefix, so
        // 1.2 shows as v1.2.
        if (holder instanceof NameTimeViewHolder) {
            ((NameTimeViewHolder) holder).tvVersionName.setText("v" + versionList.get(position).getVersionName());
            ((NameTimeViewHolder) holder).tvVersionTime.setText(versionList.get(position).getVersionTime());
        } else if (holder instanceof LogTextViewHolder) {
            // Badge text, badge background and dot drawable all come from the entry type, so a
            // recycled holder is fully reset for fix or new text.
            if (versionList.get(position).getType() == VersionModel.TYPE_FEATURE_FIX_TEXT) {
                ((LogTextViewHolder) holder).tvType.setText("Fix");
                ((LogTextViewHolder) holder).tvType.setBackgroundResource(R.drawable.bg_fix);
                ((LogTextViewHolder) holder).tvLog.setText(versionList.get(position).getFeatureLog());
                ((LogTextViewHolder) holder).ivTypePoint.setBackgroundResource(R.drawable.point_fix);
            } else if (versionList.get(position).getType() == VersionModel.TYPE_FEATURE_NEW_TEXT) {
                ((LogTextViewHolder) holder).tvType.setText("New");
                ((LogTextViewHolder) holder).tvType.setBackgroundResource(R.drawable.bg_new);
                ((LogTextViewHolder) holder).tvLog.setText(versionList.get(position).getFeatureLog());
                ((LogTextViewHolder) holder).ivTypePoint.setBackgroundResource(R.drawable.point_new);
            }
        } else if (holder instanceof LogTextPicViewHolder) {
            // The picture id comes from a drawable name lookup; an id of 0 clears the image
            // background instead of showing a picture.
            if (versionList.get(position).getType() == VersionModel.TYPE_FEATURE_NEW_PIC) {
                ((LogTextPicViewHolder) holder).tvType.setText("New");
                ((LogTextPicViewHolder) holder).tvType.setBackgroundResource(R.drawable.bg_new);
                ((LogTextPicViewHolder) holder).tvLog.setText(versionList.get(position).getFeatureLog());
                ((LogTextPicViewHolder) holder).ivTypePoint.setBackgroundResource(R.drawable.point_new);
                ((LogTextPicViewHolder) holder).ivPic.setBackgroundResource(versionList.get(position).getPicId());
            } else if (versionList.get(position).getType() == VersionModel.TYPE_FEATURE_FIX_PIC) {
                ((LogTextPicViewHolder) holder).tvType.setText("Fix");
                ((LogTextPicViewHolder) holder).tvType.setBackgroundResource(R.drawable.bg_fix);
                ((LogTextPicViewHolder) holder).tvLog.setText(versionList.get(position).getFeatureLog());
                ((LogTextPicViewHolder) holder).ivTypePoint.setBackgroundResource(R.drawable.point_fix);
                ((LogTextPicViewHolder) holder).ivPic.setBackgroundResource(versionList.get(position).getPicId());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type constant doubles as the view type, so RecyclerView only reuses holders
        // between entries of the same type.
        return versionList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also keeps getItemViewType from being called on it.
        return versionList == null ? 0 : versionList.size();
    }

    /**
     * Holder for a version header row, caching the name and time text views.
     */
    public static class NameTimeViewHolder extends RecyclerView.ViewHolder {
        TextView tvVersionName;
        TextView tvVersionTime;

        NameTimeViewHolder(View view) {
            super(view);
            tvVersionName = view.findViewById(R.id.tv_version_name);
            tvVersionTime = view.findViewById(R.id.tv_version_time);
        }
    }

    /**
     * Holder for a text-only log row: badge, log text and colored dot.
     */
    public static class LogTextViewHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvLog;
        ImageView ivTypePoint;

        LogTextViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tv_type);
            tvLog = view.findViewById(R.id.tv_log);
            ivTypePoint = view.findViewById(R.id.iv_type_point);
        }
    }

    /**
     * Same views as LogTextViewHolder, plus the image view for picture entries.
     */
    public static class LogTextPicViewHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvLog;
        ImageView ivTypePoint;
        ImageView ivPic;

        LogTextPicViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tv_type);
            tvLog = view.findViewById(R.id.tv_log);
            ivTypePoint = view.findViewById(R.id.iv_type_point);
            ivPic = view.findViewById(R.id.iv_pic);
        }
    }

}
