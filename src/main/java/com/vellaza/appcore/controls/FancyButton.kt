/*
 * A LinearLayout that inflates one of two layouts holding an image and a label, reads its icons
 * and texts from the FancyButton styled attributes once in init, and swaps them when its selected
 * state changes. init fills the four content fields, and setSelected only reads them.
 */
package com.vellaza.appcore.controls

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.graphics.drawable.Drawable

import com.vellaza.appcore.R
import com.obsavo.android.hide

class FancyButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    protected val imageView: ImageView
    protected val textView: TextView
    /**
     * The icons and texts are set once in init and never change afterwards; setSelected only picks
     * which of them to show.
     */
    private val image: Drawable?
    private val selectedImage: Drawable?
    private val defaultText: String?
    private val selectedText: String?


    init {
        val attributes =context.obtainStyledAttributes(attrs, R.styleable.FancyButton, 0, 0)
        // side 0 puts the image on the left
        val side = attributes.getInt(R.styleable.FancyButton_fancy_side, 1)
        // Because a root is passed, the layout is attached to this view and the returned view is
        // this, so the findViewById calls below search the inflated children.
        val view = inflate(context, if (side == 0) R.layout.fancy_button_left else R.layout.fancy_button, this)
        this.gravity = Gravity.CENTER_VERTICAL
        this.imageView = view.findViewById(R.id.fancy_image)
        this.textView = view.findViewById(R.id.fancy_text)

        image = attributes.getDrawable(R.styleable.FancyButton_fancy_img)
        selectedImage = attributes.getDrawable(R.styleable.FancyButton_fancy_selected_img)
        imageView.setImageDrawable(attributes.getDrawable(R.styleable.FancyButton_fancy_img))
        defaultText = attributes.getString(R.styleable.FancyButton_fancy_text)
        // Without fancy_selected_text, the selected label falls back to the default text, so
        // selecting changes only the icon.
        selectedText = attributes.getString(R.styleable.FancyButton_fancy_selected_text) ?: defaultText

        // A null or empty default text hides the label; otherwise the label starts with that text.
        if (defaultText.isNullOrEmpty()) {
            textView.hide()
        } else {
            textView.text = defaultText
        }

        // recycle must come after the last read from the typed array.
        attributes.recycle()
    }


    /**
     * super runs first so the view's selected and drawable state update before the content swaps;
     * true shows the selected icon and text, and false restores the defaults.
     */
    override fun setSelected(newValue: Boolean) {
        super.setSelected(newValue)

        if (newValue) {
            // A missing selected image keeps the default one.
            imageView.setImageDrawable(selectedImage ?: image)
            this.textView.text = selectedText
        } else {
            imageView.setImageDrawable(image)
            this.textView.text = defaultText
        }
    }
}
