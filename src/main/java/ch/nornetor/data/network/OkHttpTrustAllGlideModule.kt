/*
 * Glide module that sends g_2 network loads through the OkHttp client of the ApiClient taken from
 * Koin. It also adds SVG support by decoding InputStreams to b8.g_2 and transcoding that to
 * PictureDrawable.
 */
package ch.nornetor.data.network

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import j7.g_2
import app.network.ApiClient
import org.koin.core.component.KoinComponent
import svg.SvgDecoder
import svg.SvgDrawableTranscoder
import t7.a_2
import java.io.InputStream

class OkHttpTrustAllGlideModule : a_2() , KoinComponent{
    override fun a(context: Context, glide: Glide, registry: Registry) {
        val client: ApiClient =
            lazy { getKoin().d().e<ApiClient>(ApiClient::class, null, null) }.value

        registry.d(g_2::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client.getOkHttpClient()))
        registry.q(
            b8.g_2::class.java,
            PictureDrawable::class.java,
            SvgDrawableTranscoder()
        )
            .c(InputStream::class.java, b8.g_2::class.java, SvgDecoder())
    }

    /**
     * The builder is left unchanged, so Glide keeps its default options.
     */
    override fun b(context: Context, builder: GlideBuilder) {
    }
}
