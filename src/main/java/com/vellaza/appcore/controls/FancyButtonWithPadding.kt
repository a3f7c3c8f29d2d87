/*
 * A single-icon variant of the fancy button that inflates fancy_button_padding and reads its
 * normal and selected drawables from the same FancyButton attribute set. setSelected swaps the
 * icon, and there are no text or side options.
 */
package com.vellaza.appcore.controls

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.graphics.drawable.Drawable

import com.vellaza.appcore.R

class FancyButtonWithPadding  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView
    private val image: Drawable?
    private val selectedImage: Drawable?


    init {
        val attributes =context.obtainStyledAttributes(attrs, R.styleable.FancyButton, 0, 0)
        val view = inflate(context, R.layout.fancy_button_padding, this)
        this.gravity = Gravity.CENTER_VERTICAL
        this.imageView = view.findViewById(R.id.fancy_image)

        // Either drawable is null when its attribute is absent, and setImageDrawable(null) leaves
        // the image view empty.
        image = attributes.getDrawable(R.styleable.FancyButton_fancy_img)
        selectedImage = attributes.getDrawable(R.styleable.FancyButton_fancy_selected_img)
        imageView.setImageDrawable(attributes.getDrawable(R.styleable.FancyButton_fancy_img))
        // The typed array is recycled only after both drawables have been read.
        attributes.recycle()
    }


    override fun setSelected(newValue: Boolean) {
        super.setSelected(newValue)

        if (newValue) {
            // With no fancy_selected_img set, selecting the view keeps the normal icon.
            imageView.setImageDrawable(selectedImage ?: image)
        } else {
            imageView.setImageDrawable(image)
        }
    }

}
