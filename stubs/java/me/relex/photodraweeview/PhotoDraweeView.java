/* Stand-in for PhotoDraweeView (not served): a SimpleDraweeView sized to its image, without zoom. */
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(int imageInfoWidth, int imageInfoHeight) {
        setAspectRatio((float) imageInfoWidth / imageInfoHeight);
    }
}
