/* Placeholder for mui.js, which BaseWebViewClient serves to the report pages. */
