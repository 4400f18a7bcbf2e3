package com.albezo.app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import java.io.File

/**
 * Entrega arquivos ao input <input type="file"> do provedor web.
 */
class Attachments(private val activity: ComponentActivity) {

    private val launcher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uris = if (result.resultCode == Activity.RESULT_OK) read(result.data) else null
            deliver(uris)
        }

    private var pending: ValueCallback<Array<Uri>>? = null

    // URI do arquivo escrito pela câmera. Precisa ser guardada porque, ao voltar,
    // o resultado só diz OK — sem data nem clipData, para intents de captura.
    private var cameraOutput: Uri? = null

    /**
     * @return true se um seletor foi aberto.
     */
    fun show(callback: ValueCallback<Array<Uri>>, params: WebChromeClient.FileChooserParams): Boolean {
        // Chamadas novas substituem a anterior.
        deliver(null)
        pending = callback

        // Built after deliver(null) above, because deliver clears cameraOutput and would erase the
        // URI that cameraIntent sets below.
        val picker = params.createIntent()
        val chooser = Intent.createChooser(picker, activity.getString(R.string.attach_title))

        // A captura por câmera entra como alternativa no próprio seletor.
        cameraIntent(params)?.let { chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(it)) }

        return try {
            launcher.launch(chooser)
            true
        } catch (e: ActivityNotFoundException) {
            deliver(null)
            false
        }
    }

    /**
     * A null array reports cancellation. Pending is cleared after one call, so each callback gets
     * a value at most once.
     */
    fun deliver(uris: Array<Uri>?) {
        pending?.onReceiveValue(uris)
        pending = null
        cameraOutput = null
    }

    private fun read(data: Intent?): Array<Uri>? {
        if (data == null) return cameraOutput?.let { arrayOf(it) }
        // A missing intent and one without data both fall back to the camera file, which stays
        // null when no camera entry was offered.
        if (data.data == null && data.clipData == null) return cameraOutput?.let { arrayOf(it) }

        // clipData comes first so a multi-selection returns every item.
        data.clipData?.let { clip ->
            return Array(clip.itemCount) { clip.getItemAt(it).uri }
        }
        data.data?.let { return arrayOf(it) }
        return null
    }

    private fun cameraIntent(params: WebChromeClient.FileChooserParams): Intent? {
        val types = params.acceptTypes.orEmpty()
        // Câmera só entra quando o input pede imagem, qualquer tipo, ou nenhum tipo.
        if (types.isNotEmpty() && types.none { it.isBlank() || it.startsWith("image/") || it == "*/*" }) {
            return null
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val apps = activity.packageManager.queryIntentActivities(intent, 0)
        if (apps.isEmpty()) return null

        // Sem EXTRA_OUTPUT a câmera devolve só uma miniatura.
        val target = try {
            // A failure creating the file only removes the camera option; the picker still opens.
            newPhotoUri(activity)
        } catch (e: Exception) {
            return null
        }

        // Every matching camera app gets access, since the chooser does not say which one will
        // run.
        apps.forEach { app ->
            activity.grantUriPermission(app.activityInfo.packageName, target,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        cameraOutput = target
        return intent.putExtra(MediaStore.EXTRA_OUTPUT, target)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    private fun newPhotoUri(context: Context): Uri {
        val dir = File(context.cacheDir, "attachments").apply { mkdirs() }
        val file = File.createTempFile("photo-", ".jpg", dir)
        return FileProvider.getUriForFile(context, "com.albezo.app.fileprovider", file)
    }
}
