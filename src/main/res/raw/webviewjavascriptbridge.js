// WebViewJavascriptBridge placeholder
