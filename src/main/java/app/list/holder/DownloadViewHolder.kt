/*
 * A short name here for BaseLoader's row holder with any item type.
 */
package app.list.holder

import app.scroll.BaseLoader

typealias DownloadViewHolder = BaseLoader.DownloadViewHolder<*>
