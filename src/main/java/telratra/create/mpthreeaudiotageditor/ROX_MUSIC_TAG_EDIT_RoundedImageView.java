package telratra.create.mpthreeaudiotageditor;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The RoundedImageView of com.makeramen:roundedimageview under the app's name.
 */
public class ROX_MUSIC_TAG_EDIT_RoundedImageView extends RoundedImageView {

    public ROX_MUSIC_TAG_EDIT_RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
