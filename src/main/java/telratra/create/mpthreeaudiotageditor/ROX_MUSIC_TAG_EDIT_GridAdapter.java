/*
 * Shows every song in the shared static list ROX_MUSIC_TAG_EDIT_Constant.aldata as a row with
 * title, artist and duration. getView binds the text directly and starts one LoadImage task per
 * bind to fetch album art off the UI thread. The task puts the image in the row and caches it on
 * the list item.
 */
package telratra.create.mpthreeaudiotageditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class ROX_MUSIC_TAG_EDIT_GridAdapter extends BaseAdapter {

    Context context;

    public ROX_MUSIC_TAG_EDIT_GridAdapter(Context con) {
        context = con;
    }

    @Override
    public int getCount() {
        // getCount and getView index the shared list directly, so it should not change size while
        // the adapter is attached.
        return ROX_MUSIC_TAG_EDIT_Constant.aldata.size();
    }

    @Override
    public Object getItem(int position) {
        return ROX_MUSIC_TAG_EDIT_Constant.aldata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Giving each position its own view type means a recycled view only comes back for the
        // same position. An empty list falls back to the single default type.
        if (getCount() > 0)
            return getCount();
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyViewHolder {
        RoundedImageView iv;
        TextView tv, tvartist, tvduration;

        MyViewHolder(View v) {
            iv = v.findViewById(R.id.ivlist);
            tv = v.findViewById(R.id.tvlist);
            tvduration = v.findViewById(R.id.tvduration);
            tvartist = v.findViewById(R.id.tvartist);
        }
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {

        final MyViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.rox_music_tag_edit_list_song_item, parent,
                    false);

            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }

        holder.tv.setText(ROX_MUSIC_TAG_EDIT_Constant.aldata.get(pos).title.trim());
        // Each bind starts a new task, and every task writes to the ImageView it captured.
        new LoadImage(ROX_MUSIC_TAG_EDIT_Constant.aldata.get(pos).getId(), holder.iv, pos).execute();
        holder.tvartist.setText("Artist : " + ROX_MUSIC_TAG_EDIT_Constant.aldata.get(pos).artist);
        // Duration is looked up from the file path on every bind, on the UI thread.
        long milli = ROX_MUSIC_TAG_EDIT_Helper.getDuration(context,ROX_MUSIC_TAG_EDIT_Constant.aldata.get(pos).getPath());
        String duration = ROX_MUSIC_TAG_EDIT_Helper.milliSecondsToTimer(milli);
        holder.tvduration.setText(duration);


        return view;
    }

    /**
     * Loads album art for one id in doInBackground and applies it in onPostExecute on the UI
     * thread.
     */
    public class LoadImage extends AsyncTask<Void, Void, Void> {
        int pos;
        ImageView iv;
        long id;
        Bitmap bmp;

        public LoadImage(long id, ImageView iv, int pos) {
            this.iv = iv;this.id = id;this.pos=pos;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Any failure is swallowed and leaves bmp null, which onPostExecute shows as the
                // default image.
                bmp = ROX_MUSIC_TAG_EDIT_Helper.getAlbumart(context, id);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                iv.setImageBitmap(bmp);
                // The item's bitmap is set even when bmp is null. If pos is no longer in the list,
                // get throws and the catch skips the default image below.
                ROX_MUSIC_TAG_EDIT_Constant.aldata.get(pos).bitmap = bmp;
                if (bmp == null) {
                    iv.setImageResource(R.drawable.defaultround);
                }
            } catch (Exception e) {
            }
        }
    }




}
