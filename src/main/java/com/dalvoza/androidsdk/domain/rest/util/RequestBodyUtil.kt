package com.dalvoza.androidsdk.domain.rest.util

import com.dalvoza.androidsdk.core.util.Generated
import java.io.FileInputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly
import okio.BufferedSink
import okio.source
import okio.Source

@Generated
object RequestBodyUtil {

    fun create(
    type: MediaType?,
    inputStream: FileInputStream
): RequestBody {
    return object : RequestBody() {
        private var contentLength = -1L

        override fun contentType(): MediaType? = type

        override fun contentLength(): Long = contentLength

        override fun writeTo(sink: BufferedSink) {
            var source: Source? = null
            try {
                source = inputStream.source()
                if (source != null) contentLength = sink.writeAll(source)
            } finally {
                source?.closeQuietly()
            }
        }
    }
}
}
