package ch.nornetor.data.utils

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import j6.d_2
import j6.e_2
import j6.f_2
import j6.g_2
import app.logging.AppLogger
import app.model2.AlarmResult
import app.repository2.NotificationHandler
import app.repository2.NotificationHandler.NotificationResult
import app.repository2.PreferenceStore
import app.repository2.SessionInfo
import org.koin.core.component.KoinComponent
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.util.Locale

/**
 * Service that sends a file by email, retrying with increasing delays on failure.
 */
class EmailFileService : Service() , KoinComponent{
    private lateinit var mBinder: Binder
    private var appContext: Context? = null
    private var notificationId=-1
    /**
     * Resolved lazily, on first use, from the Koin scope captured when the service is constructed.
     */
    private val notificationPlayerLazy =
        getKoin().let { scope -> lazy { scope.get<NotificationHandler>(NotificationHandler::class, null, null) } }
    private val notificationPlayer: NotificationHandler
        get() = notificationPlayerLazy.value


    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    override fun onBind(intent: Intent?): IBinder {
        return mBinder
    }

    /**
     * Handles the intents created by [createIntent].
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With START_STICKY the system may restart the service with a null intent. That case does
        // nothing.
        if (intent != null) {
            // Normally send a single file.
            if (intent.hasExtra("CUSTOM_INTENT_ACTION") && "CUSTOM_INTENT_ACTION_SEND" == intent.getStringExtra(
                    "CUSTOM_INTENT_ACTION"
                )
            ) {
                // Any exception from building the subject or file name is logged here and never
                // retried.
                try {
                    // Missing string extras become empty strings.
                    val fileUrlStr =
                        intent.getStringExtra("CUSTOM_INTENT_ACTION_SEND_EXTRA_FILE_URI_STRING")
                            ?: ""
                    val subjectPrefix =
                        intent.getStringExtra("CUSTOM_INTENT_ACTION_SEND_EXTRA_SUBJECT_PREFIX")
                            ?: ""
                    val sender =
                        intent.getStringExtra("CUSTOM_INTENT_ACTION_SEND_EXTRA_SENDER")
                            ?: ""
                    val fileTitle =
                        intent.getStringExtra("CUSTOM_INTENT_ACTION_SEND_EXTRA_FILE_TITLE")
                            ?: ""
                    val description =
                        intent.getStringExtra("CUSTOM_INTENT_ACTION_SEND_EXTRA_DESCRIPTION")
                            ?: ""
                    // A missing photo mode falls back to Success, which means the given or default
                    // address.
                    val photoMode =
                        intent.getSerializableExtra("CUSTOM_INTENT_ACTION_SEND_EXTRA_PHOTO_MODE")

                                as AlarmResult? ?: AlarmResult.Success()
                    val emailAddress =
                        intent.getStringExtra("CUSTOM_INTENT_ACTION_SEND_EXTRA_ADDRESS")
                            ?: ""
                    sendWithNotification(
                        fileUrlStr,
                        subjectPrefix,
                        sender,
                        fileTitle,
                        description,
                        photoMode,
                        emailAddress
                    )
                } catch (e: Exception) {
                    AppLogger.instance.logMail("[EmailFileService] Couldn't send mail : " + e.message)
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return Service.START_STICKY
    }

    private fun prepareAndSend(
        fileUrlStr: String,
        subjectPrefix: String,
        sender: String,
        fileTitle: String,
        description: String?,
        photoMode: AlarmResult,
        emailAddress: String?
    ) {
        val fileUri = Uri.parse(fileUrlStr)
        val sdf: DateFormat =
            DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault())
        val sdate = sdf.format(System.currentTimeMillis())
        var subject: String
        var fileName: String
        // Only Success puts the file title in the subject, e.g. "Prefix Title : <date> (Bob)"
        // against "Prefix <date> (Bob)".
        subject = if (photoMode is AlarmResult.Success) "$subjectPrefix $fileTitle : " else "$subjectPrefix "
        subject = "$subject$sdate ($sender)"
        fileName = fileUrlStr.substring(fileUrlStr.lastIndexOf("."))
        fileName = "${sdate}_${fileTitle}_${sender}_$fileName"
        // Every run of characters other than letters, digits, dots and underscores becomes one
        // underscore, e.g. "a, b:c.jpg" gives "a_b_c.jpg".
        fileName = fileName.replace("[^a-zA-Z0-9\\._]+".toRegex(), "_")
        startSendTask(appContext, photoMode, subject, fileUri, fileName, description ?: "", emailAddress)
    }

    private fun startSendTask(
        context: Context?,
        photoMode: AlarmResult,
        subject: String,
        attachment: Uri?,
        fileName: String,
        description: String?,
        emailAddress: String?
    ) {
        // The first attempt starts with retryCount 0. Later attempts come only from
        // SendTask.scheduleRetry.
        SendTask(
            context,
            notificationPlayer,
            notificationId,
            photoMode,
            subject,
            attachment,
            fileName,
            description,
            0,
            emailAddress
        ).execute()
    }

    private fun sendWithNotification(
        fileUrlStr: String,
        subjectPrefix: String,
        sender: String,
        fileTitle: String,
        description: String?,
        photoMode: AlarmResult,
        emailAddress: String?
    ) {
        // The id is taken before sending. Every retry of this email reuses it, so they all update
        // one notification.
        notificationId = notificationPlayer.notificationCount
        prepareAndSend(fileUrlStr, subjectPrefix, sender, fileTitle, description, photoMode, emailAddress)
    }

    companion object LAUNCHER {
        /**
         * Attempt n (0-based) that fails waits RETRY_DELAYS_MS[n] before the next one. That allows
         * six retries, seven attempts in all, spread over 33.5 minutes of total delay.
         */
        private val RETRY_DELAYS_MS = intArrayOf(
            30000, //30 seconds
            1 * 60 * 1000, //1 min
            2 * 60 * 1000, //2 min
            5 * 60 * 1000, // 5 min
            10 * 60 * 1000, // 10 min
            15 * 60 * 1000 // 15 min
        )

        /**
         * Creates an Intent that asks [EmailFileService] to send a file with the given parameters.
         *
         * @param context            Context
         * @param fileUriString      String URI of the file to send
         * @param subjectPrefix      String first part of the email subject
         * @param senderName         String sender name, used in the subject and the attachment name
         * @param sourceName         String file title, used in the subject and the attachment name
         * @param description        String email body
         * @param photoMode          [AlarmResult] selecting the recipient address
         * @param customEmailAddress String recipient address
         * @return Intent matching given parameters
         */
        private fun createIntent(
            context: Context,
            fileUriString: String,
            subjectPrefix: String,
            senderName: String,
            sourceName: String,
            description: String?,
            photoMode: AlarmResult,
            customEmailAddress: String?
        ): Intent {
            // Each extra key here must match the key read back in onStartCommand.
            var intent: Intent = createServiceIntent(context)
            if (intent != null) {
                intent.putExtra(
                    "CUSTOM_INTENT_ACTION",
                    "CUSTOM_INTENT_ACTION_SEND"
                )
            }
            if (intent != null) {
                intent.putExtra(
                    "CUSTOM_INTENT_ACTION_SEND_EXTRA_FILE_URI_STRING",
                    fileUriString
                )
            }
            if (intent != null) {
                intent.putExtra(
                    "CUSTOM_INTENT_ACTION_SEND_EXTRA_SUBJECT_PREFIX",
                    subjectPrefix
                )
            }
            if (intent != null) {
                intent.putExtra(
                    "CUSTOM_INTENT_ACTION_SEND_EXTRA_FILE_TITLE",
                    sourceName
                )
            }
            if (intent != null) {
                intent.putExtra(
                    "CUSTOM_INTENT_ACTION_SEND_EXTRA_SENDER",
                    senderName
                )
            }
            if (intent != null) {
                intent.putExtra(
                    "CUSTOM_INTENT_ACTION_SEND_EXTRA_DESCRIPTION",
                    description
                )
            }
            if (intent != null) {
                intent.putExtra(
                    "CUSTOM_INTENT_ACTION_SEND_EXTRA_PHOTO_MODE",
                    photoMode
                )
            }
            if (intent != null) {
                intent.putExtra(
                    "CUSTOM_INTENT_ACTION_SEND_EXTRA_ADDRESS",
                    customEmailAddress
                )
            }
            return intent
        }

        private fun createServiceIntent(context: Context): Intent {
            return Intent(context, EmailFileService::class.java)
        }

        /**
         * Sends the given File by Email
         *
         * @param context       Context used to start the service
         * @param fileUriString String URI of the file to send
         * @param subjectPrefix String first part of the email subject
         * @param senderName    String sender name
         * @param sourceName    String file title
         * @param description   String Email Body
         * @param photoMode     [AlarmResult] selecting the recipient address
         * @param emailAddress  String Email To
         */
        fun startSend(
            context: Context,
            fileUriString: String,
            subjectPrefix: String,
            senderName: String,
            sourceName: String,
            description: String?,
            photoMode: AlarmResult,
            emailAddress: String?
        ) {
            // Hands the work to the service, so sending is not tied to the caller's lifetime.
            context.startService(
                createIntent(
                    context,
                    fileUriString,
                    subjectPrefix,
                    senderName,
                    sourceName,
                    description,
                    photoMode,
                    emailAddress
                )
            )
        }
    }

    /**
     * Sends one email in the background and schedules a retry when sending fails.
     *
     * @param context            Context, weakly referenced
     * @param notificationPlayer [NotificationHandler] informed about the result
     * @param notificationId     int id of the notification for this email
     * @param photoMode          [AlarmResult] selecting the recipient address
     * @param subject            String Message Subject
     * @param attachment         [Uri] Pointing a the file to be sent.
     * @param fileName           String email attachment name
     * @param body               String Email Body
     * @param retryCount         int number of attempts already made
     * @param emailAddress       String recipient address, may be empty
     */
    class SendTask(
        context: Context?,
        private val notificationPlayer: NotificationHandler,
        private val notificationId: Int,
        private var photoMode: AlarmResult?,
        subject: String?,
        attachment: Uri?,
        fileName: String?,
        body: String?,
        private var retryCount: Int,
        emailAddress: String?
    ) : AsyncTask<String, Void?, Boolean>() , KoinComponent{

        /**
         * Set in init only when a context is given. handleResult and doInBackground read it.
         */
        private lateinit var contextRef: WeakReference<Context>
        private val context: Context? = context
        private var emailAddress: String = ""
        private val subject // The email subject
                : String
        private val attachment // The email attachment
                : Uri
        private val fileName // The email attachment name
                : String
        private val fileBody // The email body
                : String

        /**
         * Session and preferences are resolved lazily, so they are read on the background thread
         * when first used.
         */
        private val settingsLazy =
            getKoin().let { scope -> lazy { scope.get<SessionInfo>(SessionInfo::class, null, null) } }
        private val settings: SessionInfo
            get() = settingsLazy.value
        private val preferencesLazy =
            getKoin().let { scope -> lazy { scope.get<PreferenceStore>(PreferenceStore::class, null, null) } }
        private val preferences: PreferenceStore
            get() = preferencesLazy.value

        /**
         * Starts another attempt to send the email after the delay for this attempt.
         *
         * @param context               [Context] for the new attempt.
         * @param alarmResult           [AlarmResult] selecting the recipient address
         * @param subject               String The email subject
         * @param attachment            [Uri] pointing to the file for email attachment.
         * @param attachmentFileName    String file name for email attachment
         * @param fileBody              String The email body
         * @param completedAttemptCount int This attempt count, will be + 1
         * @param emailAddress          String recipient address
         */
        private fun scheduleRetry(
            context: Context?,
            alarmResult: AlarmResult?,
            subject: String,
            attachment: Uri?,
            attachmentFileName: String,
            fileBody: String,
            completedAttemptCount: Int,
            emailAddress: String?
        ) {
            // A Handler with no arguments binds to the current thread's looper. This is called
            // from onPostExecute, so that is the main thread.
            Handler().postDelayed({
                // The next attempt carries completedAttemptCount + 1, and that value indexes the
                // delay array on its own failure.
                SendTask(
                    context!!,
                    notificationPlayer,
                    notificationId,
                    alarmResult,
                    subject,
                    attachment,
                    attachmentFileName,
                    fileBody,
                    completedAttemptCount + 1,
                    emailAddress
                ).execute()
            }, RETRY_DELAYS_MS[completedAttemptCount].toLong())
        }

        private fun sendEmail(
            host: String,
            port: Int,
            tls: Boolean,
            subject: String,
            user: String,
            pass: String,
            recipients: List<String>,
            attachment: Uri?,
            attachmentFileName: String,
            fileBody: String?
        ) {
            // The message is sent as HTML from the fixed sender address, with TLS set from the tls
            // flag.
            var sendError: String? = null
            val sender = d_2()
                .r(host)
                .t(user)
                .s(pass)
                .o(port.toString())
                .x(g_2.HTML)
                .g("photos@sender.example")
                .w(recipients)
                .v(subject)
                .d(fileBody?:"")
                .l(tls)


                .n( object : e_2{
                    override fun a() {
                        AppLogger.instance.logMail("Email sent successfully")
                    }

                    // Timeout of 90000 ms, which is 90 seconds.
                    override fun b(): Long {
                        return 90000L //max.timeout
                    }

                    // Send errors arrive through this callback. They are logged and kept, so the
                    // attempt is reported as failed.
                    override fun c(errorMessage: String) {
                        AppLogger.instance.logMail("Failed to send email : $errorMessage")
                        sendError = errorMessage
                    }

                })

            // Uri.EMPTY has a null path, so a missing attachment sends the email without a file.
            if(attachment !=null && attachment.path !=null)
                sender.c(f_2(attachment.path!!,attachmentFileName))
            sender.m()
            if (sendError != null) throw Exception("Failed to send email : $sendError")
        }

        /**
         * Resolves the recipient address and sends the email.
         *
         * @param params [String] unused.
         * @return [Boolean] success or failure.
         */
        override fun doInBackground(vararg params: String): Boolean? {
            return try {
                // Success keeps the given address and falls back to sessionKey when it is empty.
                // Failure and Pending always replace it with session values.
                emailAddress = when (photoMode) {
                    is  AlarmResult.Success -> if (emailAddress.isEmpty()) settings.sessionKey else emailAddress

                    is  AlarmResult.Failure -> settings.sessionRegion
                    is  AlarmResult.Pending -> settings.sessionName
                    else -> emailAddress
                }



                // If the context has been collected, nothing is sent, yet the attempt still counts
                // as successful.
                if (contextRef.get() != null) {
                    // An empty address skips sending but returns true, so no retry is scheduled.
                    if(emailAddress  !="")
                        sendViaSmtp(emailAddress, subject, fileBody)


                }

                // Only an exception thrown from this block gives false and leads to a retry.
                true
            } catch (e: Exception) {
                e.printStackTrace()
                // Return false for an error.
                false
            }
        }

        // Uses the SMTP settings from the session when enabled, the default account otherwise.
        private fun sendViaSmtp(emailAddress: String, subject: String, fileBody: String) {
            // The session SMTP settings are used only when the preference is on and the session
            // host is not blank. Otherwise every field comes from the defaults.
            val useLocalSmtp = preferences.isNotificationsEnabled && !settings.sessionClient.isBlank()

            val defaultHost = "smtp.office365.com"
            val defaulPort = 587
            val defaulSsl = true
            val defaultUsername = "photos@sender.example"
            val defaultPass = "<SMTP_PASSWORD>"

            // Several recipients may be given in one string, separated by ';'. Each part is passed
            // on as it is, without trimming.
            sendEmail(
                if (useLocalSmtp) settings.sessionClient else defaultHost,
                if (useLocalSmtp) settings.sessionIndex else defaulPort,
                if (useLocalSmtp) settings.isSessionActive else defaulSsl,
                subject,
                if (useLocalSmtp) settings.sessionServer else defaultUsername,
                if (useLocalSmtp) settings.sessionUser else defaultPass,
                if (emailAddress.contains(';')) emailAddress.split(';') else listOf(emailAddress),
                attachment,
                fileName,
                fileBody
            )
        }


        /**
         * Reports the result to the notification handler and schedules a retry after a failure.
         *
         * @param result [Boolean]
         */
        protected fun handleResult(result: Boolean) {
            // Called from onPostExecute, so it runs on the main thread.
            super.onPostExecute(result)
            val context = contextRef.get()
            // If the context is gone, no result is reported and no retry is scheduled.
            if (context != null) {
                val playRes : NotificationResult
                if (result) {
                    playRes= NotificationResult.Success(notificationId)

                } else {
                    // Schedule retry if possible.
                    if (retryCount < RETRY_DELAYS_MS!!.size) {

                        // The Retry state is reported before the delayed attempt is posted.
                        playRes = NotificationResult.Retry(notificationId, retryCount)
                        notificationPlayer.handleResult(playRes)
                        scheduleRetry(

                            context,
                            photoMode,
                            subject,
                            attachment,
                            fileName,
                            fileBody,
                            retryCount,
                            emailAddress
                        )
                        // Returns early so the Retry result is not reported a second time below.
                        return
                    } else   playRes= NotificationResult.Error(notificationId)

                }
                notificationPlayer.handleResult(playRes)
            }
        }

        override fun onPostExecute(result: Boolean?) {
            // doInBackground always returns a non-null value, so the !! here does not fail.
            handleResult(result!!)
        }

        /**
         * Null arguments become empty strings, and a null attachment becomes Uri.EMPTY.
         */
        init {

            this.subject = subject?:""
            this.attachment = attachment?:Uri.EMPTY
            this.fileName = fileName?:""
            this.fileBody = body?:""
            this.emailAddress = emailAddress?:""
            if (context != null) {
                contextRef = WeakReference(context)
            }
        }
    }
}
