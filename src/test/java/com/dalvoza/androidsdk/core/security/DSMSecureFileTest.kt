/*
 * Writes bytes through one DSMSecureFile, checks that the raw file lacks the plain marker text,
 * and reads the bytes back through a second DSMSecureFile on the same path.
 */
package com.dalvoza.androidsdk.core.security

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DSMSecureFileTest {

    @Test
    fun contentIsEncryptedOnDiskAndReadBackPlain() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.filesDir, "doc.pdf")
        val content = "%PDF-1.4 a document that is longer than one cipher block".toByteArray()

        DSMSecureFile.Builder(context, file).build().fileOutputStream!!.use { it.write(content) }

        // ISO-8859-1 maps each byte to one char, so arbitrary ciphertext decodes without error for
        // the substring check.
        assertFalse(String(file.readBytes(), Charsets.ISO_8859_1).contains("%PDF"))
        val read = DSMSecureFile.Builder(context, file).build().fileInputStream!!.use { it.readBytes() }
        assertArrayEquals(content, read)
    }
}
