/*
 * Lets the user pick an audio file from the device's media store and previews it before tag
 * editing. Tapping browse starts a pick activity with request code 1. onActivityResult turns the
 * returned content URI into a file path, shows it in tvpath and calls setData, which fills in
 * title, artist, duration, size and artwork. Tapping edit hands the path shown in tvpath to the
 * editor through static fields of ROX_MUSIC_TAG_EDIT_Constant. path, metadata and context are
 * state shared between these callbacks, so setData must only run after path has been set.
 */
package telratra.create.mpthreeaudiotageditor;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.cmc.music.metadata.IMusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;

public class ROX_MUSIC_TAG_EDIT_FileSelector extends Fragment {

    TextView tvpath, tvname, tvartist, tvduration, tvsize;
    ImageView edit, browse, ivpic;
    LinearLayout lineardata;

    /**
     * File path of the last picked song, set in onActivityResult and read by setData.
     */
    String path;
    /**
     * Merged tag set of the last file that setData read successfully.
     */
    IMusicMetadata metadata;
    /**
     * Host activity, captured in onCreateView and used by setData for messages and the duration
     * lookup.
     */
    Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rox_music_tag_edit_activity_file, container, false);

        context = getActivity();

        tvpath = view.findViewById(R.id.tvpath);
        tvname = view.findViewById(R.id.tvname);
        tvartist = view.findViewById(R.id.tvartist);
        tvduration = view.findViewById(R.id.tvduration);
        tvsize = view.findViewById(R.id.tvsize);
        edit = view.findViewById(R.id.ivedit);
        ivpic = view.findViewById(R.id.ivpic);
        browse = view.findViewById(R.id.ivbrowse);
        lineardata = view.findViewById(R.id.lineardata);

        // An empty path with a hint is the "nothing selected" state that the edit button checks
        // for.
        tvpath.setText("");
        tvpath.setHint("Select Song");
        tvpath.setHintTextColor(getResources().getColor(R.color.colorAccent));

        browse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The result comes back to onActivityResult under request code 1, the only code
                // that method handles.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent,1);
            }
        });


        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no file picked, the editor is not opened and the user gets a message
                // instead.
                if(tvpath.getText().equals("")){
                    ROX_MUSIC_TAG_EDIT_Helper.show(getActivity(),"Please Select a Audio File First");
                }else {
                    // The editor is started without extras, so the path and from = 2 travel
                    // through shared static fields and must be set before startActivity.
                    ROX_MUSIC_TAG_EDIT_Constant.filepath = tvpath.getText().toString();
                    ROX_MUSIC_TAG_EDIT_Constant.from = 2;
                    Intent i = new Intent(getActivity(), ROX_MUSIC_TAG_EDIT_EditTag.class);
                    startActivity(i);
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 1:
                // A cancelled pick leaves the previous selection as it was.
                if (resultCode == Activity.RESULT_OK)
                {
                    // The returned data is the content URI of the chosen audio row.
                    Uri uri = data.getData();
                    path = getRealPathFromURI(uri);
                    // Concatenating with "" turns a null path into the text "null", which the edit
                    // button's empty check does not catch.
                    tvpath.setText(path+"");
                    setData();
                }
                break;
        }
    }

    /**
     * Returns the preview to its empty state with the default album image. Clearing tvpath also
     * makes the edit button refuse to open the editor.
     */
    public void reset(){
        ivpic.setImageResource(R.drawable.defaultalbum);
        tvpath.setText("");
        tvname.setText("");
        tvartist.setText("");
        tvduration.setText("");
        tvsize.setText("");
    }

    /**
     * Resolves a content URI to a file system path by querying its DATA column and reading the
     * first row. The column is defined on MediaColumns and is shared by image and audio rows.
     * loadInBackground runs the query synchronously on the calling thread.
     */
    public String getRealPathFromURI(Uri contentUri) {
        CursorLoader loader = new CursorLoader(getActivity(), contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = 0;
        try {
             column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
        cursor.moveToFirst();
        String realPath = cursor.getString(column_index);
        cursor.close();
        return realPath;
    }


    /**
     * Reads tags from the file at path and fills the preview. A file that yields no tag set is
     * reported to the user and the preview is reset.
     */
    public void setData(){

        MusicMetadataSet src_set = null;
        File cFile = new File(path);
        try {
            // An IOException leaves src_set null, so a failed read takes the same branch as a file
            // with no tags.
            src_set = new MyID3().read(cFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (src_set == null) {
            Log.i("NULL","NULL");
            ROX_MUSIC_TAG_EDIT_Helper.show(context,"Data Null");
            reset();
        } else {
            try {
                lineardata.setVisibility(View.VISIBLE);
                // A null or empty title or artist is shown as fallback text rather than left
                // blank.
                metadata = src_set.merged;
                if (metadata.getSongTitle() == null || metadata.getSongTitle().equals("")) {
                    tvname.setText("No Title Found");
                } else {
                    tvname.setText(metadata.getSongTitle());
                }

                if (metadata.getArtist() == null || metadata.getArtist().equals("")) {
                    tvartist.setText("Artist : <unknown>");
                } else {
                    tvartist.setText("Artist : " + metadata.getArtist());
                }
            }catch(Exception e){
                // A failure reading the tag fields clears the preview and hides the panel. path
                // itself is untouched, so duration, size and artwork below are still filled in.
                e.printStackTrace();
                reset(); lineardata.setVisibility(View.GONE);
            }

            // Duration and size are taken from the file by path rather than from the tags, so they
            // appear even when title or artist are missing.
            long milli = ROX_MUSIC_TAG_EDIT_Helper.getDuration(context,path);
            String duration = ROX_MUSIC_TAG_EDIT_Helper.milliSecondsToTimer(milli);
            tvduration.setText("Duration : " + duration + " minutes");
            // File.length() gives the size in bytes, or 0 if the file does not exist.
            tvsize.setText("Size : " + ROX_MUSIC_TAG_EDIT_Helper.unitSize(cFile.length()));


            // The retriever is released in the finally block whether or not reading the picture
            // succeeds.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try
            {
                FileInputStream inputStream = new FileInputStream(
                        (new File(path)).getAbsolutePath());
                // The descriptor is handed over while the stream is open. The stream is closed
                // only after setDataSource returns or throws.
                try {
                    mmr.setDataSource(inputStream.getFD());
                } finally {
                    inputStream.close();
                }

                byte[] data = mmr.getEmbeddedPicture();
                // files without embedded artwork return no picture
                if (data != null) {
                    ivpic.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                } else {
                    ivpic.setImageResource(R.drawable.defaultalbum);
                }

            }
            catch (FileNotFoundException e)
            {
                // These failures are only logged, and the image view keeps whatever it showed
                // before.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

}
