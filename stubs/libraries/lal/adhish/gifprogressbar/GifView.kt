/*
 * Stand-in for adhishlal's GifView (com.github.adhishlal:gifloader is not served by the Maven registry here).
 * HealthScoreActivity uses only ImageView members on it (setImageResource, visibility), so it is a plain ImageView:
 * a GIF resource shows its first frame, without animation.
 */
package lal.adhish.gifprogressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class GifView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr)
