package android.website;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Default WebView Client
 *
 */
final class AppWebViewClient extends WebViewClient
{
    /**
     * App Website
     */
    private AppWebsite website;

	/**
	 * Constructor.
	 */
	AppWebViewClient(AppWebsite website)
	{
		// Set Dependency Injection
		this.website = website;
	}

    /**
     * This method overrides the url loading, opens market links on the Android Market
     * and appends the session to any other url
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
    	// The method always returns true, so every load goes through the loadUrl calls below and
    	// not through the WebView's own handling.
    	boolean proceed = true;
    	
    	// Market return
    	if (url.contains("market://"))
    	{
    		// We found an update link, we don't proceed
    		proceed = false;
    		
    		try
		    {
    			// Open the app on the Android Market
    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    			website.startActivity(intent);
		    }
		    catch (final ActivityNotFoundException anfe)
		    {
		    	// Not found 
		    	Toast.makeText(website, "The Android Market was not found, please update through the site!", Toast.LENGTH_LONG).show();
		    }    		
    	}
    	
    	// Authenticate the session if needed
    	if (proceed == true)
    	{
    		// Only pages on the site's own host get the session appended; other hosts load
    		// unchanged.
    		if (!isSiteUrl(url))
    		{
    			view.loadUrl(url);
    		}
    		else if (url.contains("?"))
    		{
    			// An existing query gets "&" plus the session, otherwise "?" starts one. An empty
    			// sessionParam leaves a trailing separator.
    			view.loadUrl(url + "&" + website.sessionParam);
    		}
    		else
    		{
    			view.loadUrl(url + "?" + website.sessionParam);
    		}
    	}
        
        // Loaded
        return true;
    }

    /**
     * Tells whether the url points to the same host as the website base url
     */
    private boolean isSiteUrl(String url)
    {
    	// The base is read from the intent on every call. Without it, no URL counts as on-site.
    	String base = website.getIntent().getStringExtra("appwebsiteUrl");
    	if (base == null)
    	{
    		return false;
    	}
    	String host = Uri.parse(url).getHost();
    	String siteHost = Uri.parse(base).getHost();
    	// Hosts are compared ignoring case, scheme and port. A URL or base without a host is never
    	// on-site.
    	return host != null && siteHost != null && host.equalsIgnoreCase(siteHost);
    }
}
