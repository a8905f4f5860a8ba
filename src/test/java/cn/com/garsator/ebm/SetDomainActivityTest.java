/*
 * Covers the domain-setup screen: the page it loads, the stored domain it hands to that page after
 * loading, saving a domain through the page's Domain interface, which domain LoginUtils treats as
 * current, and the shared load-error and back checks.
 */
package cn.com.garsator.ebm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import cn.com.garsator.ebm.utils.Constants;
import cn.com.garsator.ebm.utils.LoginUtils;

public class SetDomainActivityTest extends AppTestBase {

    private static String domainHandedToPage() {
        SetDomainActivity screen = open(SetDomainActivity.class);
        ShadowWebView web = web(screen, R.id.webview_set_domain);
        assertEquals(Constants.MAIN_SERVER + "/webdocs/html/mobile/user/setDomain.html", web.getLastLoadedUrl());
        // Firing onPageFinished makes the screen load a javascript: URL that passes the stored
        // domain, so the last loaded URL is that call.
        web.getWebViewClient().onPageFinished(screen.findViewById(R.id.webview_set_domain), web.getLastLoadedUrl());
        return web.getLastLoadedUrl();
    }

    @Test
    public void pageStoresDomainAndOpensLogin() throws Exception {
        // With nothing stored, the page gets an empty string.
        assertEquals("javascript:setDomain('')", domainHandedToPage());
        SetDomainActivity screen = open(SetDomainActivity.class);
        WebAppInterface page = (WebAppInterface) web(screen, R.id.webview_set_domain).getJavascriptInterface("Domain");
        page.addDomain(DOMAIN, "GS");
        assertEquals(LoginActivity.class, next(screen));
        // After the caches are cleared, the domain comes back from storage.
        freshState();
        assertEquals("javascript:setDomain('" + DOMAIN + "')", domainHandedToPage());
    }

    @Test
    public void newDomainBacksUpOldOneAndKnownOneIsCurrentAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginUtils.saveDomain(app, "http://a", "A");
        LoginUtils.saveDomain(app, "http://b", "B");
        freshState();
        assertEquals("http://b", LoginUtils.getDomain(app));
        assertEquals("B", LoginUtils.getDomainCode(app));
        // Saving an already known domain again makes it current, with its own code.
        LoginUtils.saveDomain(app, "http://a", "A");
        freshState();
        assertEquals("http://a", LoginUtils.getDomain(app));
        assertEquals("A", LoginUtils.getDomainCode(app));
    }

    @Test
    public void loadErrorAndBack() {
        SetDomainActivity screen = open(SetDomainActivity.class);
        assertLoadErrorReloads(screen, R.id.webview_set_domain);
        assertBackGoesHome(screen);
    }
}
