package com.vellaza.core.models

/**
 * The id shared by the app's models. Gson does not run a subclass's init block, so a model
 * parsed from JSON gets mId only where the parsing code builds it through its constructor (the
 * wallpaper lists of ServerResponse do).
 */
open class BaseModel {
    /**
     * Stays 0 on any subclass instance Gson builds without a constructor.
     */
    var mId: Int = 0
}
