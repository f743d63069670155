package pearl.ziplock.screen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

// Shows the privacy policy page that the start screen links to.
public class Privacy_Policy_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        WebView webView = (WebView) findViewById(R.id.webView1);
        webView.loadUrl("http://www.developer.example/privacy.html");
    }
}
