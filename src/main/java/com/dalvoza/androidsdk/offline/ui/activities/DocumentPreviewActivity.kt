/*
 * Shows a PDF in a PDFViewCtrl, using the file path passed as the "FilePath" extra that getIntent
 * sets. onCreate sets up the view first. It then opens the file through a DSMSecureFile stream
 * when file encryption is on in shared preferences, or as a plain FileInputStream when it is off,
 * and wraps the stream in a PDFDoc. onPause purges the view's memory and onDestroy destroys the
 * control, each before calling the superclass.
 */
package com.dalvoza.androidsdk.offline.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.dalvoza.androidsdk.core.security.DSMSecureFile
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.offline.R
import com.dalvoza.androidsdk.ui.activities.DSIActivity
import com.pdftron.pdf.PDFDoc
import com.pdftron.pdf.PDFViewCtrl
import java.io.File
import java.io.FileInputStream

class DocumentPreviewActivity : DSIActivity() {
    companion object {
        private val TAG = DocumentPreviewActivity::class.java.simpleName

        fun getIntent(context: Context, filePath: String): Intent {
            val i = Intent(context, DocumentPreviewActivity::class.java)
            // This key must match the one read in onCreate.
            i.putExtra("FilePath", filePath)
            return i
        }
    }

    private lateinit var pdfViewCtrl: PDFViewCtrl

    /**
     * This annotation is only a lint check and does not stop the method from running on older API
     * levels.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ds_document_preview_activity)

        pdfViewCtrl = findViewById(R.id.pdf_document_view_pdf_view)

        val filePath = intent?.getStringExtra("FilePath")
        filePath?.let {
            try {
                val file = File(it)
                // A missing path or a missing file leaves the view empty and logs nothing.
                if (file.exists()) {
                    pdfViewCtrl.apply {
                        //setup pdf view properties before loading file and docs
                        pagePresentationMode = PDFViewCtrl.PagePresentationMode.SINGLE_CONT
                        setPageSpacing(5, 5, 0, 0)
                        setClientBackgroundColor(0, 0, 0, true)
                        // Zoom stays between 1x and 4x of the control's reference zoom.
                        setZoomLimits(PDFViewCtrl.ZoomLimitMode.RELATIVE, 1.00, 4.00)
                    }

                    // The setting is read each time a file is opened, so the stored file must
                    // match it: an encrypted file read as plain data, or the reverse, fails to
                    // parse, and the error is logged.
                    val fileStream = if (DSISharedPreferences(applicationContext)
                                    .isFileEncryptionEnabled()) {
                        DSMSecureFile.Builder(applicationContext, file)
                                .build()
                                .fileInputStream
                    } else {
                        FileInputStream(file)
                    }
                    
                    //display file contents
                    pdfViewCtrl.doc = PDFDoc(fileStream)
                }
            }
            catch (ex: Exception) {
                // Errors from decrypting or parsing are swallowed here, and the user sees an empty
                // view.
                DSMLog.e(TAG, ex)
            }
        }
    }

    override fun onPause() {
        pdfViewCtrl.purgeMemory()
        super.onPause()
    }
    override fun onDestroy() {
        // pdfViewCtrl is assigned at the start of onCreate, so it is initialized by the time this
        // runs.
        pdfViewCtrl.destroy()
        super.onDestroy()
    }
}
