/*
 * Downloads a file through Android's DownloadManager once storage write permission is held, then
 * turns the finished download into a Uri published on a LiveData wrapper.
 * checkPermissionsAndDownloadFile stores the request and derives a file name, askPermissions
 * either requests the permission or calls downloadFile directly, and onRequestPermissionsResult
 * resumes the download once it is granted. downloadFile enqueues the request, and
 * downloadReceiver, once registered for completion broadcasts, hands the download id to
 * launchPDFPreview, which emits either a Uri or an exception. downloadUrl and mimeType are shared
 * between the request side and the completion side, so they must still hold the values of the last
 * enqueue when the broadcast arrives.
 */
package com.dalvoza.androidsdk.ui.viewmodels

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.TargetApi
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.webkit.CookieManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData

import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.ui.livedata.LiveDataWrapper

import java.io.File
import java.util.UUID

/**
 * ViewModel for download file.
 *
 */
class DownloadFileViewModel : BaseViewModel<Any?, DSSigningException>() {
    /**
     * Stored by checkPermissionsAndDownloadFile so that the permission callback and the completion
     * handler can reuse the same request.
     */
    private var downloadUrl: DownloadUrl? = null
    /**
     * Taken from the text after the last "&ti=" in the URL; downloadFile then appends an extension
     * to it.
     */
    private var downloadFileName: String? = null
    /**
     * Stays PDF until downloadFile copies the request's type; getStorageDirectory and
     * launchPDFPreview read it to choose between public and app-specific storage.
     */
    private var mimeType: String = "application/pdf"

    /**
     * Get DownloadFileLiveDataWrapper
     *
     * @return DownloadFileLiveDataWrapper
     */
    internal val downloadFileLiveDataWrapper: MutableLiveData<LiveDataWrapper<Uri, DSSigningException>> by lazy {
        initDownloadFileLiveDataWrapper()
    }

    /**
     * Initialize download file live data wrapper.
     *
     * @return Download file live data wrapper.
     */
    private fun initDownloadFileLiveDataWrapper(): MutableLiveData<LiveDataWrapper<Uri, DSSigningException>> {
        return MutableLiveData()
    }

    /**
     * Download receiver to get status of downloaded file.
     */
    val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                // 0 is used when the broadcast carries no download id.
                val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                launchPDFPreview(context, referenceId)
            }
        }
    }

    /**
     * Checks the download row step by step: the row exists, the status is successful, and the
     * local uri column is present and non-empty. Each failed check sets its own exception. The
     * file is then rebuilt from the last path segment, inside the directory that
     * getStorageDirectory picks for the current request.
     */
    private fun launchPDFPreview(context: Context, referenceId: Long) {
        var c: Cursor? = null
        try{
            // using query method
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE)  as DownloadManager
            // Filtering by a single id gives at most one row, so only the first row is read.
            c = manager.query(DownloadManager.Query().setFilterById(referenceId))
            if (c.moveToFirst()) {
                val statusIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                if (statusIndex >= 0) {
                    val status = c.getInt(statusIndex)
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        //Retrieve the saved request column_local_uri
                        val columnIndex =
                            c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                        if (columnIndex >= 0) {
                            val downloadedTo = c.getString(columnIndex)
                            if (!TextUtils.isEmpty(downloadedTo)) {
                                //get the download filename
                                val filePathSegments = downloadedTo.split("/")

                                if (filePathSegments.isNotEmpty()) {
                                    // For example, a local uri ending in
                                    // "Document-Contract%20A.pdf" yields the file name
                                    // "Document-Contract A.pdf".
                                    val filename = Uri.decode(filePathSegments.last())
                                    val file = File(getStorageDirectory(context, downloadUrl), filename)
                                    val uri: Uri? = if (downloadUrl?.url?.contains("download/zip", true) != true && !mimeType.contains("html",true)) {
                                        FileProvider.getUriForFile(
                                            context,
                                            context.packageName + ".fileprovider", file
                                        )
                                    } else {
                                        Uri.fromFile(file)
                                    }
                                    if (uri != null) {
                                        setLiveDataWrapperSuccessValue(uri)
                                    }
                                } else {
                                    setLiveDataWrapperException(DSSigningException(
                                        "Download local uri components are empty"
                                    ))
                                }
                            } else {
                                setLiveDataWrapperException(DSSigningException(
                                    "Download local uri is empty"
                                ))
                            }
                        } else {
                            setLiveDataWrapperException(DSSigningException(
                                "Download column local uri index not found: $columnIndex"
                            ))
                        }
                    } else {
                        // take other action on the basis of status, like
                        // STATUS_FAILED, STATUS_PAUSED, STATUS_RUNNING, STATUS_PENDING
                        val reasonIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON)
                        if (reasonIndex >= 0) {
                            val reason = c.getInt(reasonIndex)
                            setLiveDataWrapperException(
                                DSSigningException(
                                    "Download not correct, status [$status] reason [$reason]"
                                    )
                            )
                        } else {
                            setLiveDataWrapperException(DSSigningException(
                                "Download column reason index not found: $reasonIndex"
                            ))
                        }
                    }
                } else {
                    setLiveDataWrapperException(DSSigningException(
                        "Download column status index not found: $statusIndex"
                    ))
                }
            } else {
                setLiveDataWrapperException(DSSigningException(
                    "Download not found: $referenceId"
                ))
            }
        }catch (e: Exception){
            // If the exception has no message, nothing is posted and the wrapper stays in the
            // loading state.
            e.message?.let { DSSigningException(it) }?.let { setLiveDataWrapperException(it) }
        } finally {
            // The cursor is closed on every path, including when the query itself throws.
            c?.close()
        }
    }

    private fun downloadFile(context: Context, downloadUrl: DownloadUrl) {
        // Loading is posted before any work, so observers see it even if enqueueing fails.
        setLiveDataWrapperLoading()
        try {
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(Uri.parse(downloadUrl.url))
            // Kept in the field because the completion handler needs the same type later.
            mimeType = downloadUrl.mimeType
            request.setMimeType(mimeType)
            //Append the file extension matching the mime type
            downloadFileName += when {
                // Checked in order, so a type containing both "zip" and "html" gets ".zip", and
                // any unmatched type gets ".pdf".
                mimeType.contains("zip") -> {
                    ".zip"
                }
                mimeType.contains("html") -> {
                    ".html"
                }
                else -> {
                    ".pdf"
                }
            }

            // The random name is used only when no file name was derived.
            val temp = downloadFileName ?: UUID.randomUUID().toString()
            val file = File(getStorageDirectory(context, downloadUrl), "Document-$temp")
            // Removes an earlier file with the same name at the target path before the new
            // download is written there.
            if (file.exists()) {
                file.delete()
            }
            // Sends the cookies that WebView's CookieManager holds for this URL, so the request
            // carries the same session.
            request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(downloadUrl.url))

            request.addRequestHeader("User-Agent", downloadUrl.userAgent);

            //set destination for download
            request.apply {
                //Allow this download to be scanned by the MediaScanner, so that it can be made available to other apps
                allowScanningByMediaScanner()
                setVisibleInDownloadsUi(true)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            }
            // This condition matches the one in getStorageDirectory and launchPDFPreview. All
            // three must stay in step, or the completion handler will look in a different
            // directory from the one the file was saved to.
            if (downloadUrl.url.contains("download/zip", true) || mimeType.contains("html",true)) {
                request.apply {
                    setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Document-$temp")
                }
            } else {
                request.apply {
                    setDestinationInExternalFilesDir(
                        context,
                        Environment.DIRECTORY_DOWNLOADS, "Document-$temp"
                    )
                }
            }

            //Access Download Manager
            downloadManager.enqueue(request)
        } catch (exception: Exception) {
            // The message may be null, in which case the exception carries no text.
            setLiveDataWrapperException(DSSigningException(exception.message))
        }
    }

    /**
     * Method to update url to be downloaded and download file using given url
     *
     * @param activity Activity
     * @param downloadUrl Url to be downloaded
     */
    fun checkPermissionsAndDownloadFile(activity: Activity, downloadUrl: DownloadUrl) {
        this.downloadUrl = downloadUrl
        // Only URLs that contain "&ti=" go ahead; any other URL returns with no loading state and
        // no error. For example, "...?id=1&ti=Contract" gives the name "Contract", which is saved
        // as "Document-Contract.pdf" for a PDF type.
        if (downloadUrl.url.contains("&ti=")) {
            val downloadParams = downloadUrl.url.split("&ti=")

            //Get the download filename
            if (downloadParams.isNotEmpty()) {
                downloadFileName = downloadParams.last()
            }
            askPermissions(activity)
        }
    }

    /**
     * Get public/private directory
     *
     * @param context Context
     */
    private fun getStorageDirectory(context: Context, url: DownloadUrl?): File? {
        // The match is case-insensitive. It uses the mimeType field, so the result depends on the
        // last downloadFile call.
        return if (url?.url?.contains("download/zip", true) == true || mimeType.contains("html",true)) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        } else {
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        }
    }

    @TargetApi(23)
    private fun askPermissions(activity: Activity) {
        val permissions: Array<String> = arrayOf(WRITE_EXTERNAL_STORAGE)
        // When the permission is already granted, the download starts at once with the application
        // context.
        if (ContextCompat.checkSelfPermission(
                activity.applicationContext,
                permissions[0]
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The answer comes back through onRequestPermissionsResult, which receives the same
            // request code, 101.
            ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
        } else {
            downloadUrl?.let {
                downloadFile(
                    context = activity.applicationContext,
                    it
                )
            }
        }
    }

    /**
     * Callback on Permission request results.
     *
     * @param context              Context
     * @param requestCode Request code of permission request.
     * @param permissions Permissions.
     * @param grantResults Grant results.
     */
    fun onRequestPermissionsResult(
        context: Context,
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // If the permission is denied or the result is empty, nothing is posted, so the
            // wrapper keeps its previous state.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadUrl?.let {
                    downloadFile(
                        context = context,
                        it
                    )
                }
            }
        }
    }

    /**
     * Set live data wrapper value
     *
     * @param liveDataWrapper
     */
    @Suppress("UNCHECKED_CAST")
    override fun setLiveDataWrapperValue(liveDataWrapper: LiveDataWrapper<Any?, DSSigningException>) {
        // The base class passes wrappers typed as Any?. In this class, only launchPDFPreview posts
        // a success value, and that value is always a Uri.
        downloadFileLiveDataWrapper.value = liveDataWrapper as LiveDataWrapper<Uri, DSSigningException>
    }

    /**
     * Holds the target URL, the MIME type that decides the extension and storage location, and the
     * User-Agent sent as a request header.
     */
    data class DownloadUrl(val url: String, val mimeType: String, val userAgent: String)

    companion object {
        private val TAG = DownloadFileViewModel::class.java.simpleName
        /**
         * Used to request the permission and to recognise the answer in
         * onRequestPermissionsResult.
         */
        private const val PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101
    }
}
