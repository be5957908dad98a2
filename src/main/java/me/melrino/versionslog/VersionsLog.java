/*
 * Builds and shows a dialog listing the app's version history. The constructor first reads
 * versions.xml into a flat list, then builds the dialog around a RecyclerView whose VersionAdapter
 * uses that list, so the list must exist before initView runs. The XML reader emits a header entry
 * for each version, followed by one entry per fix, new, newPic or fixPic tag in document order,
 * and rows appear in that order. show() displays the dialog and then resizes its window to a share
 * of the screen.
 */
package me.melrino.versionslog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VersionsLog {
    /**
     * Kept for the dialog builder, the resources and the window service used in show().
     */
    private Context mContext;
    //定义一个Dialog和一个列表来展示更新信息
    private AlertDialog dialog;
    /**
     * Null when reading the XML failed; the adapter then shows no rows.
     */
    private List<VersionModel> versionList;

    //构造函数用来做一些必备的初始化工作
    public VersionsLog(Context mContext) {
        this.mContext = mContext;
        //调用读XML方法，并将其返回的list赋给我们定义的list。
        versionList = getVersionList(mContext);
        //调用设置Dialog的方法
        initView();
    }

    private void initView() {

        // 设置提示内容格式
        dialog = new AlertDialog.Builder(mContext, R.style.Base_Theme_AppCompat_Light_Dialog_Alert).create();
        // Inflated without a parent because the dialog, not a view group, hosts this view.
        View viewDialog = LayoutInflater.from(mContext).inflate(R.layout.view_dialog, null);

        //get toolbar
        Toolbar toolbar = viewDialog.findViewById(R.id.toolbar);
        // Toolbar setup is skipped if the layout has no view with this id; the close icon
        // dismisses the dialog held in the field.
        if (null != toolbar) {
            toolbar.setNavigationIcon(R.drawable.ic_close);
            toolbar.setTitle("Update");
            toolbar.setTitleTextColor(mContext.getResources().getColor(R.color.color_white));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves the dialog object and its views in place, so show() can
                    // display it again.
                    dialog.dismiss();
                }
            });
        }
        RecyclerView mRecyclerView = viewDialog.findViewById(R.id.rv_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the list read in the constructor; a null list gives an empty dialog
        // rather than an error.
        VersionAdapter mVersionAdapter = new VersionAdapter(mContext, versionList);
        mRecyclerView.setAdapter(mVersionAdapter);

        //把我们的View设置给Dialog
        dialog.setView(viewDialog);
    }

    //一个内部类，作为Listview的适配器
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyAdapter(Context mContext) {
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Shares the outer versionList, so it counts the same entries as the RecyclerView
            // adapter.
            return versionList == null ? 0 : versionList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated and its text views are looked up once; the holder rides on the
            // row's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_listview_version, parent, false);
                convertView.setTag(holder);
                holder.tvFixBug = convertView.findViewById(R.id.tv_fix_bug);
                holder.tvNewFunction = convertView.findViewById(R.id.tv_new_function);
                holder.tvVersionName = convertView.findViewById(R.id.tv_version_name);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvFixBug.setText(versionList.get(position).getFixBug());
            holder.tvNewFunction.setText(versionList.get(position).getNewFunction());
            holder.tvVersionName.setText(versionList.get(position).getVersionName());
            return convertView;
        }

        final class Holder {
            TextView tvVersionName;
            TextView tvFixBug;
            TextView tvNewFunction;
        }
    }

    public void show() {
        dialog.show();
        // 这一块不用管，只是适配屏幕用的。
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Size is set after dialog.show(); on a 1080 by 1920 screen this gives 1047 by 1612
        // pixels, since the casts drop the fraction.
        params.height = (int) (outMetrics.heightPixels * 0.84);
        params.width = (int) (outMetrics.widthPixels * 0.97);
        window.setAttributes(params);
    }

    // read versions.xml
    private List<VersionModel> getVersionList(Context mContext) {
        //obtain a input stream
        InputStream inStream = mContext.getClass().getResourceAsStream("/assets/versions.xml");
        //init xmlPullParser
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            //set Input and charset
            xmlPullParser.setInput(inStream, "UTF-8");
            // Unlike Utils, the list is made before the loop and entries are added flat rather
            // than nested, so no end tags need handling.
            int eventType = xmlPullParser.getEventType();

            List<VersionModel> list = new ArrayList<>();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();

                        if (tag.equalsIgnoreCase("version")) {
                            VersionModel versionModel = new VersionModel();
                            versionModel.setType(VersionModel.TYPE_NAME_TIME);
                            versionModel.setVersionName(new String(xmlPullParser.getAttributeValue(null, "name")));
                            // Both the name and time attributes are required: a missing one makes
                            // new String throw, the catch prints the error, and the whole list
                            // comes back as null.
                            versionModel.setVersionTime(new String(xmlPullParser.getAttributeValue(null, "time")));
                            list.add(versionModel);
                            break;

                        } else if (tag.equalsIgnoreCase("fix")) {
                            VersionModel versionModel = new VersionModel();
                            versionModel.setType(VersionModel.TYPE_FEATURE_FIX_TEXT);
                            // nextText reads the element's text and leaves the parser on its end
                            // tag.
                            versionModel.setFeatureLog(xmlPullParser.nextText());
                            list.add(versionModel);

                        } else if (tag.equalsIgnoreCase("new")) {
                            VersionModel versionModel = new VersionModel();
                            versionModel.setType(VersionModel.TYPE_FEATURE_NEW_TEXT);
                            versionModel.setFeatureLog(xmlPullParser.nextText());
                            list.add(versionModel);
                        } else if (tag.equalsIgnoreCase("newPic")) {
                            VersionModel versionModel = new VersionModel();
                            versionModel.setType(VersionModel.TYPE_FEATURE_NEW_PIC);
                            // Attributes are read before nextText because they are only available
                            // while the parser sits on the start tag.
                            String picName = new String(xmlPullParser.getAttributeValue(null, "res"));
                            // getIdentifier resolves the res name to a drawable in this package;
                            // an unknown name yields 0.
                            int picId = mContext.getResources().getIdentifier(picName, "drawable", mContext.getPackageName());
                            versionModel.setPicId(picId);
                            versionModel.setFeatureLog(xmlPullParser.nextText());
                            list.add(versionModel);
                        } else if (tag.equalsIgnoreCase("fixPic")) {
                            VersionModel versionModel = new VersionModel();
                            versionModel.setType(VersionModel.TYPE_FEATURE_FIX_PIC);
                            // Same steps as newPic; only the type differs.
                            String picName = new String(xmlPullParser.getAttributeValue(null, "res"));
                            int picId = mContext.getResources().getIdentifier(picName, "drawable", mContext.getPackageName());
                            versionModel.setPicId(picId);
                            versionModel.setFeatureLog(xmlPullParser.nextText());
                            list.add(versionModel);
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
            inStream.close();
            return list; //return List
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
