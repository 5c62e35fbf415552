/*
 * Fills the album grid from the static list ROX_MUSIC_TAG_EDIT_Constant.albumdata, with each cell
 * showing the album name in a card sized from the display width. getView binds the name and starts
 * a LoadImage task that loads the art by album id in the background. On the UI thread the task
 * puts the art in the cell and caches it on the album item.
 */
package telratra.create.mpthreeaudiotageditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ROX_MUSIC_TAG_EDIT_GridAlbumAdapter extends BaseAdapter {

    Context context;

    public ROX_MUSIC_TAG_EDIT_GridAlbumAdapter(Context con) {
        context = con;
    }

    @Override
    public int getCount() {
        return ROX_MUSIC_TAG_EDIT_Constant.albumdata.size();
    }

    @Override
    public Object getItem(int position) {
        return ROX_MUSIC_TAG_EDIT_Constant.albumdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every album reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per position, so a recycled cell only comes back for the same position. An
        // empty list uses the default single type.
        if (getCount() > 0)
            return getCount();
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyViewHolder {
        ImageView iv;
        TextView tv;
        CardView card;

        MyViewHolder(View v) {
            iv = v.findViewById(R.id.ivlist);
            tv = v.findViewById(R.id.tvlist);
            card = v.findViewById(R.id.card_view);
        }
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {

        final MyViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.rox_music_tag_edit_list_album_item, parent,
                    false);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        // The card height is half the display width less 60 pixels. On a display 1080 pixels wide
        // that is 540 - 60 = 480.
        int width = (ROX_MUSIC_TAG_EDIT_Helper.getDisplayWidth(context)/2)-60;
        holder.card.getLayoutParams().height = width;
        holder.tv.setText(ROX_MUSIC_TAG_EDIT_Constant.albumdata.get(pos).name.trim() );
        // Each bind starts a new art task for the ImageView of this cell.
        new LoadImage(ROX_MUSIC_TAG_EDIT_Constant.albumdata.get(pos).id, holder.iv,pos).execute();
        return view;
    }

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
                // A failed lookup is swallowed, leaving bmp null.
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
                // The cached bitmap is read back from the ImageView's drawable through a cast to
                // BitmapDrawable. Any exception here, including a stale pos, is caught and skips
                // the default image below.
                ROX_MUSIC_TAG_EDIT_Constant.albumdata.get(pos).bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
                // Albums without art get the square default album image, while song rows use the
                // round one.
                if (bmp == null) {
                    iv.setImageResource(R.drawable.defaultalbum);
                }
            } catch (Exception e) {
            }
        }
    }




}
