// Stand-in for SecureSharedPreferences (com.github.rtoshiro.secure is not served here): the values
// are kept, unencrypted, in the preferences file called name, so they persist like any
// SharedPreferences. The key the values would be encrypted with is accepted and not used.
package com.github.rtoshiro.secure

import android.content.Context
import android.content.SharedPreferences

class SecureSharedPreferences(context: Context, name: String, key: String) :
    SharedPreferences by context.getSharedPreferences(name, Context.MODE_PRIVATE)
