package app.model

/**
 * One row of the 360 Street View country list: the country name and the file id of its image.
 */
data class TextImagePair(val text: String, val image: String)
