package com.vellaza.appcore.exit_views

/**
 * The entrance or exit content, parsed by Gson from
 * `{"status": "ok", "images": "<image URL>", "link": "<URL>", "shop": "<package>", "category": 1}`.
 * A status of "brak" means there is nothing to show; link, shop and category are each optional.
 */
data class EntranceContent(
    val status: String? = null,
    val images: String? = null,
    val link: String? = null,
    val shop: String? = null,
    val category: Int? = null
)
