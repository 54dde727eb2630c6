package androidx.appcompat.app;

import androidx.activity.ComponentActivity;

/**
 * Stand-in for AppCompat's activity: Debian's aapt cannot build AppCompat's resources, so the
 * real class cannot be used. The activity result API comes from ComponentActivity.
 */
public class AppCompatActivity extends ComponentActivity
{
}
