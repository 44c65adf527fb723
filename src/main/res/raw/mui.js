/* Placeholder for mui.js, which BaseWebViewClient serves to the report pages.
 * The npm registry does not serve the mui framework (its "mui" package is an unrelated empty one),
 * so this file is left empty. */
