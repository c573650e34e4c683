package com.opensource.svgaplayer.url

import android.content.Context
import com.opensource.svgaplayer.OooO0oO_2
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.exception.LoadSVGAException
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.io.File

class UrlParser (context: Context, private val fileFetcher: FileFetcher) : SVGAParser(context) {

    interface FileFetcher {
        fun loadURLAsFile(url: String): Observable<File>
    }

    /**
     * Receives every fetch or parse failure, while the error still passes down the stream.
     */
    var errorCallback: Consumer<LoadSVGAException>? = null
    fun loadUrl(url: String): Observable<SVGAVideoEntity> {
        val key: String = OooO00o(url)
        var item: com.opensource.svgaplayer.OooOo0o.OooO0O0? = null
        val cache = OooO00o()
        // Without a cache, every call downloads and parses again.
        if (cache != null) {
            item = cache[key] as com.opensource.svgaplayer.OooOo0o.OooO0O0?
        }
        if (item != null) {
            OooO0oO_2.OooO00o.OooO00o( "SVGAParser" ) { "cache hit: $url, size: ${item.OooO0O0()}" }
            return Observable.just(item.OooO00o())
        }

        SVGAParser.let { }
        OooO0oO_2.OooO00o.OooO00o( "SVGAParser") { "cache not hit : $url" }
        // Parse the downloaded file and keep the parsed result in the cache
        return fileFetcher.loadURLAsFile(url)
                .map { file: File ->
                    OooO0O0(file.inputStream(), key)
                }
                .map { pair ->
                    pair.first?.let(){
                        // Only a non-null parse result is cached, under the same key used for the
                        // lookup.
                        this.OooO00o(key, url.toUrl(), it, pair.second)
                    }
                    // A null parse result throws here, so it reaches doOnError and errorCallback
                    // instead of being cached.
                    pair.first!!
                }
                .doOnError { e: Throwable ->
                    errorCallback?.accept(LoadSVGAException(url, e))
                }

    }
}
