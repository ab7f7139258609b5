package app.device

import android.content.Context
import java.io.IOException

class DatabaseRestorer {
    companion object {
        // Removes the database file that could not be opened, so that the next open makes a new one.
        @Throws(IOException::class)
        fun restore(context: Context, name: String, password: String) {
            val file = context.getDatabasePath(name)
            if (file.exists() && !context.deleteDatabase(name)) {
                throw IOException("Cannot remove database $name")
            }
        }
    }
}
