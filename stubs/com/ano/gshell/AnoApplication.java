// Stand-in for the app-protection shell's application base class: a plain Application.
package com.ano.gshell;

import android.app.Application;

public class AnoApplication extends Application {
}
