/*
 * Runs a sign-up or number-check screen that offers phone, Google and Facebook login and tags the
 * account with a place name taken from the device location. onCreate asks for location permission.
 * Once it is granted, network-provider fixes pass through onLocationFound to a background Geocoder
 * lookup that fills the shared locationName field. Google and Facebook logins both end in
 * registerUser, which sends the account data and locationName to the backend, copies the returned
 * profile flags into AppPreferences, writes a Users entry to Firebase Realtime Database and opens
 * HomeActivity. Phone login instead hands the number and country code to VerifyPhoneActivity, and
 * results from the Google, Facebook and country pickers all return through onActivityResult.
 */
package com.fenvefen.activity.login

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.api.ApiCallback
import app.api.ApiClient

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.firebase.database.FirebaseDatabase
import com.fenvefen.R
import com.fenvefen.activity.dashboard.HomeActivity
import com.fenvefen.activity.post.CountryCodeActivity
import com.fenvefen.model.BaseModel
import com.fenvefen.util.AppPreferences
import com.fenvefen.util.AppUtils

import org.json.JSONException
import org.json.JSONObject

import java.security.MessageDigest
import java.util.Arrays
import java.util.HashMap
import java.util.Locale

/**
 * The activity is its own LocationListener, so requestLocation registers it with LocationManager
 * and onPause removes it again.
 */
@SuppressLint("Registered")
class LoginActivity : AppCompatActivity(), LocationListener {

    /**
     * Created in onCreate; every onActivityResult call is forwarded to it so the Facebook SDK can
     * deliver the login outcome to the callback registered in loginWithFacebook.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Stays null if the builder in initGoogleApiClient throws, which is why onStart, onStop and
     * the Google button all check it before use.
     */
    private var googleApiClient: GoogleApiClient? = null
    var phoneNumberEdit: EditText? = null
        private set
    var countryCodeText: AppCompatTextView? = null
        private set
    private var privacyPolicyText: TextView? = null
    private var googleImage: AppCompatImageView? = null
    private var facebookImage: AppCompatImageView? = null
    var loginNextButton: AppCompatButton? = null
        private set
    /**
     * Holds the "from" extra when the screen is opened with extras and stays null otherwise;
     * onNextClicked forwards it to VerifyPhoneActivity as "flag".
     */
    var source: String? = null
        private set
    private lateinit var locationManager: LocationManager
    private val REQUEST_CODE_LOCATION_PERMISSION = 453
    /**
     * Written by the geocoder thread and read on the main thread by both login paths, hence
     * volatile. It stays empty until a lookup succeeds, so a login that completes first sends an
     * empty location.
     */
    @Volatile
    private var locationName: String = ""

    /**
     * These request codes let onActivityResult tell the Google sign-in result from the country
     * picker result.
     */
    companion object {
        private const val REQUEST_CODE_PLAY_SERVICES = 9000
        private const val TAG = "SortFilterScreen"
        private const val RC_GOOGLE_SIGN_IN = 9001
        private const val REQUEST_CODE_COUNTRY_CODE = 913
    }


    /**
     * The location manager is assigned before requestLocationPermission because, with permission
     * already granted, that call goes straight to requestLocation and uses it. The callback
     * manager and Google client exist before any button can be pressed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        requestLocationPermission()
        callbackManager = CallbackManager.Factory.create()
        initViews()
        initGoogleApiClient()
        AppUtils.setSignUpTermsLinks(applicationContext, privacyPolicyText)
    }

    /**
     * The chosen account comes back in onActivityResult under RC_GOOGLE_SIGN_IN and is handled by
     * handleGoogleSignInResult.
     */
    private fun startGoogleSignIn() {
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
        startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN)
    }

    @SuppressLint("MissingPermission")
    private fun requestLocation() {
        try {
            // A minimum time of 1 ms and a minimum distance of 0.01 m mean almost every network
            // fix reaches onLocationChanged, and each one starts a new geocode thread.
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 1, .01f, this
            )
            // The cached fix lets a place name resolve at once without waiting for a fresh update;
            // it is null when the provider has none.
            val lastKnowLocation = locationManager
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            if (lastKnowLocation != null) {
                onLocationFound(lastKnowLocation)
            }


        } catch (e: IllegalArgumentException) {
            // LocationManager throws this when the network provider is missing on the device, in
            // which case no location is resolved.
            e.printStackTrace()
        }

    }

    override fun onLocationChanged(location: Location) {
        Log.e(
            "ASDF",
            "Latitude: " + location.latitude + " , Longitude: " + location.longitude
        )
        // Live fixes take the same route as the cached fix in requestLocation.
        onLocationFound(location)
    }

    override fun onStatusChanged(prover: String?, p1: Int, p2: Bundle?) {
        Log.e("StatusChanged", prover!!)
    }

    override fun onProviderEnabled(prover: String) {
        Log.e("ProviderEnable", prover)
    }

    override fun onProviderDisabled(prover: String) {
        Log.e("ProviderDisabled", prover)
    }

    /**
     * Resolve the location to a "locality, area, country" name
     */

    fun resolveLocation(loc: Location) {
        /**
         * The address is resolved on a background thread; failures are only logged
         */
        try {

            Thread(Runnable {
                try {
                    resolveLocationName(loc)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }).start()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Asks for at most one address and joins its locality, admin area and country with ", ". For
     * example, "Pune", "Maharashtra" and "India" give "Pune, Maharashtra, India". Any exception
     * here is logged by resolveLocation, and the earlier locationName is kept.
     */
    private fun resolveLocationName(loc: Location) {
        val gcd = Geocoder(this, Locale.getDefault())
        val addresses: List<Address> = gcd.getFromLocation(loc.latitude, loc.longitude, 1)

        var locality: String = addresses.get(0).locality
        var adminArea: String = addresses.get(0).adminArea
        var countryName: String = addresses.get(0).countryName
        locationName = "" + locality + ", " + adminArea + ", " + countryName
    }

    /**
     * Registers the result callback and then starts a login that asks only for the email read
     * permission. The outcome arrives through callbackManager in onActivityResult, and a callback
     * is registered again on each button press.
     */
    private fun loginWithFacebook() {

        try {
            /**
             * Restrict the Facebook login to the web-based flow
             */

            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // On success, a Graph "me" request fetches the profile, and a missing name, email or id
        // becomes an empty string. Cancel and error are only printed, so the user stays on this
        // screen.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                println("onCancel")
            }

            override fun onError(exception: FacebookException) {
                println("onError" + exception.message)
            }

            override fun onSuccess(loginResult: LoginResult) {


                val request = GraphRequest.newMeRequest(
                    loginResult.accessToken,
                    object : GraphRequest.GraphJSONObjectCallback {
                        override fun onCompleted(`object`: JSONObject, response: GraphResponse) {
                            Log.v("LoginActivity Response ", response.toString())


                            try {
                                var name = if (`object`.has("name")) {
                                    `object`.getString("name")
                                } else {
                                    ""
                                }

                                var email = if (`object`.has("email")) {
                                    `object`.getString("email")
                                } else {
                                    ""
                                }
                                var id = if (`object`.has("id")) {
                                    `object`.getString("id")
                                } else {
                                    ""
                                }

                                // Login type "0" marks a Facebook account. The email fills the
                                // fourth argument, and the location is whatever name has been
                                // resolved by the time the Graph reply arrives.
                                registerUser(id, "0", name, email, locationName)

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }

                    })
                val parameters = Bundle()
                // More fields are asked for than are read; only id, name and email reach
                // registerUser.
                parameters.putString("fields", "id,name,email,gender, birthday")
                request.setParameters(parameters)
                // The call returns at once; onCompleted above runs when the Graph reply arrives.
                request.executeAsync()

            }
        })
        LoginManager.getInstance().logInWithReadPermissions(
            this, Arrays.asList("email")
        )

    }


    /**
     * The single entry point for both cached and live fixes, so every fix triggers a new
     * background geocode.
     */
    private fun onLocationFound(location: Location) {
        Log.e("ASDF 2 ", "Latitude: " + location.latitude + " , Longitude: " + location.longitude)
        resolveLocation(location)
    }


    /**
     * Ask for location permission at run time.
     */
    private fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val permissionNeeded = listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )

            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                AlertDialog.Builder(this).setTitle(R.string.title_location_permission)
                    .setMessage(R.string.text_location_permission)
                    .setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            ActivityCompat.requestPermissions(
                                this@LoginActivity,
                                permissionNeeded.toTypedArray(),
                                REQUEST_CODE_LOCATION_PERMISSION!!
                            )

                        }

                    })
                    .create()
                    .show()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    permissionNeeded.toTypedArray(),
                    REQUEST_CODE_LOCATION_PERMISSION!!
                )


            }
        } else {
            requestLocation()
        }
    }


    /**
     * Login type "1" marks a Google account. A null given name or email is replaced by an empty
     * string before registerUser is called. Any failure status, including a cancelled picker, only
     * shows a toast.
     */
    @SuppressLint("SetTextI18n")
    private fun handleGoogleSignInResult(result: GoogleSignInResult?) {
        Log.i("result123 ", "" + result?.status.toString())
        Log.d(TAG, "handleSignInResult:" + result!!.isSuccess)

        if (result.isSuccess) {
            // Signed in successfully
            val account = result.signInAccount!!
            val id = account.getId()
            account.getGivenName()
            val profileImage = if (account.getEmail() != null) account.getEmail() else ""

            registerUser(id, "1", if (account.getGivenName() != null) account.getGivenName() else "", profileImage, locationName)
        } else {

            Toast.makeText(this,"Unable to authenticate user",Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Handles the silent sign-in started in onStart by logging the outcome only. It never calls
     * registerUser, so a cached Google account does not log the user in by itself.
     */
    private fun onSignInResult(result: GoogleSignInResult) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess)
        if (result.isSuccess) {
            val model = result.signInAccount
        }
    }

    /**
     * Looks up the views, chooses between sign-up and number-check mode from the launch extras,
     * and wires the click and text listeners. It must run before initGoogleApiClient's client is
     * used by the Google button, which it wires here.
     */
    private fun initViews() {
        privacyPolicyText = findViewById(R.id.tv_privacypolicy)
        countryCodeText = findViewById(R.id.tvCountryCode)
        phoneNumberEdit = findViewById(R.id.phone_number_edt)
        googleImage = findViewById(R.id.google_plus_img)
        facebookImage = findViewById(R.id.facebook_img)
        loginNextButton = findViewById(R.id.btnLoginNext)
        countryCodeText!!.setOnClickListener({ view -> openCountryCodePicker(view) })

        /**
         * With extras the screen only verifies the number; the social login options are hidden
         */
        val intent = intent
        // Any extras at all switch to number-check mode, which hides the privacy text, divider and
        // social buttons, so only phone login remains.
        if (intent.extras != null) {
            val bundle = intent.extras
            source = bundle!!.getString("from")
            val title = findViewById<TextView>(R.id.titleText)
            title!!.setText("Verify Your Number")
            privacyPolicyText!!.visibility = View.GONE
            val dividerLayout = findViewById<LinearLayout>(R.id.dividerLayout)
            dividerLayout!!.visibility = View.GONE
            val socialLayout = findViewById<LinearLayout>(R.id.socialLayout)
            socialLayout!!.visibility = View.GONE
        } else {
            val title = findViewById<TextView>(R.id.titleText)
            title!!.setText("Sign Up")
            privacyPolicyText!!.visibility = View.VISIBLE
        }

        // The listeners are wired in both modes; in number-check mode the social buttons are
        // hidden, so only the Next button can be pressed.
        googleImage!!.setOnClickListener({ view -> onGoogleLoginClicked(view) })
        facebookImage!!.setOnClickListener({ view -> onFacebookLoginClicked(view) })
        loginNextButton!!.setOnClickListener({ view -> onNextClicked(view) })

        /**
         * Add mobile number text change listener so that button background can be changed based on phone
         * number entered
         */
        if (phoneNumberEdit != null) {
            phoneNumberEdit!!.addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    // Only a length of exactly 10 gives the round_button4 background. For example,
                    // 9 or 11 characters both fall back to round_button3. This is separate from
                    // onNextClicked, which accepts 10 or more characters after trimming.
                    if (charSequence != null && charSequence.length == 10) {
                        if (loginNextButton != null)
                            loginNextButton!!.setBackgroundResource(R.drawable.round_button4)
                    } else {
                        if (loginNextButton != null)
                            loginNextButton!!.setBackgroundResource(R.drawable.round_button3)
                    }
                }

                override fun afterTextChanged(editable: Editable?) {

                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }
            })
        }
        // Runs on every creation of the screen and only writes to the log.
        printHashKey2(applicationContext)
    }

    /**
     * Open Intent for country code picker screen
     *
     * @param view
     */

    private fun openCountryCodePicker(view: View) {
        // The picked code returns in onActivityResult under REQUEST_CODE_COUNTRY_CODE and replaces
        // the country code text.
        val countryCodeActivityIntent = Intent(this, CountryCodeActivity::class.java)
        startActivityForResult(countryCodeActivityIntent, REQUEST_CODE_COUNTRY_CODE)
    }

    /**
     * Login option using google.
     *
     * @param view
     */
    private fun onGoogleLoginClicked(view: View) {
        // With network but a null client, nothing happens and no message is shown.
        if (AppUtils.isNetworkAvailable(this)) {
            if (googleApiClient != null) {
                startGoogleSignIn()
            }
        } else {
            Toast.makeText(this, getString(R.string.internetCheck), Toast.LENGTH_LONG).show()
            return
        }
    }

    private fun onFacebookLoginClicked(view: View) {
        if (AppUtils.isNetworkAvailable(this)) {
            loginWithFacebook()
        } else {
            Toast.makeText(this, getString(R.string.internetCheck), Toast.LENGTH_LONG).show()
            return
        }
    }

    /**
     * Trims leading and trailing characters up to the space code, so "  9876543210 " becomes
     * "9876543210". Fewer than 10 characters shows a field error. Otherwise the number, the shown
     * country code and source go to VerifyPhoneActivity, and this screen finishes so Back does not
     * return to it.
     */
    private fun onNextClicked(view: View) {
        if (AppUtils.isNetworkAvailable(this)) {

            val mobileNumber = phoneNumberEdit!!.text.toString().trim { it <= ' ' }

            if (mobileNumber == null || mobileNumber.length < 10) {
                phoneNumberEdit!!.error = ("Enter a valid mobile")
                phoneNumberEdit!!.requestFocus()
            } else {
                val verifyPhoneActivityIntent = Intent(this, VerifyPhoneActivity::class.java)
                verifyPhoneActivityIntent.putExtra("mobile", mobileNumber)
                verifyPhoneActivityIntent.putExtra("countryCode", countryCodeText!!.text.toString())
                verifyPhoneActivityIntent.putExtra("flag", source)
                startActivity(verifyPhoneActivityIntent)
                finish()
            }
        } else {
            Toast.makeText(this, getString(R.string.internetCheck), Toast.LENGTH_LONG).show()
            return
        }


    }

    /**
     * For each signing certificate of the app, computes a "SHA" digest, Base64-encodes it with
     * flags 0 and logs the result. Any failure is logged and ignored.
     */
    fun printHashKey2(pContext: Context) {
        try {
            val info = pContext.packageManager.getPackageInfo(pContext.packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")

                md.update(signature.toByteArray())
                val hashKey = Base64.encode(md.digest(), 0)
                Log.i("Picss   ", "printHashKey() Hash Key: " + String(hashKey))
            }
        } catch (e: java.lang.Exception) {
            Log.e("", "printHashKey()", e)
        }

    }

    /**
     * Connects the client and tries a silent sign-in. isDone is true when a cached result is
     * ready; otherwise the result comes later through the callback. Both paths end in
     * onSignInResult.
     */
    override fun onStart() {
        super.onStart()

        if (googleApiClient != null) {
            googleApiClient!!.connect()

            val opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient)
            if (opr.isDone()) {
                // Cached credentials give the sign-in result at once
                Log.d(TAG, "Got cached sign-in")
                val result = opr.get()
                onSignInResult(result)
            } else {
                // Otherwise wait for the silent sign-in to finish
                opr.setResultCallback(object : ResultCallback<GoogleSignInResult> {
                    override fun onResult(googleSignInResult: GoogleSignInResult) {
                        onSignInResult(googleSignInResult)
                    }
                })
            }
        }
    }

    /**
     * Auto-manage is stopped and the client disconnected only while connected. A client that never
     * connected keeps its auto-manage registration.
     */
    override fun onStop() {
        super.onStop()
        if (googleApiClient != null) {
            if (googleApiClient!!.isConnected()) {
                googleApiClient!!.stopAutoManage(this)
                googleApiClient!!.disconnect()
            }
        }
    }


    /**
     * Method to initialize google signin
     */
    private fun initGoogleApiClient() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        try {
            googleApiClient = GoogleApiClient.Builder(this)
                    .enableAutoManage(this, { connectionResult -> onGoogleConnectionFailed(connectionResult) })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The fourth argument carries the email and the fifth the resolved location name, and both
     * login paths pass them in that order. The stored push token is added. Without network, only a
     * toast is shown. On a backend success, the payload is copied into AppPreferences before the
     * Firebase write, so those values are set even if the write fails.
     */
    fun registerUser(id: String?, loginType: String?, firstName: String?, EmailOrImageUrl: String?, locationOrPassToken: String?) {
        if (AppUtils.isNetworkAvailable(this)) {
            val token = AppPreferences.getInstance()!!.token

            ApiClient.getService().login(id, loginType, firstName, EmailOrImageUrl, token, locationOrPassToken)
                    .enqueue(object : ApiCallback<BaseModel>() {
                override fun onSuccess(model: BaseModel?) {
                    try {
                        AppPreferences.getInstance()!!.isUserLoggedIn = true
                        AppPreferences.getInstance()!!.userId = model!!.payload.id
                        AppPreferences.getInstance()!!.profileUpdated = model.payload.isProfileUpdated
                        AppPreferences.getInstance()!!.setVideoTotal(model.payload.video_total)
                        AppPreferences.getInstance()!!.setFeedTotal(model.payload.photo_total)
                        AppPreferences.getInstance()!!.setPrivateAccount(model.payload.isPrivate)
                        AppPreferences.getInstance()!!.setHideBirthDate(model.payload.isHideBirthdate)
                        AppPreferences.getInstance()!!.setHideFollowers(model.payload.isHideFollowers)
                        AppPreferences.getInstance()!!.setHideFollowing(model.payload.isHideFollowing)
                        AppPreferences.getInstance()!!.setHideLocation(model.payload.isAddress)


                        // Store the user entry in the realtime database, then open the home screen
                        val fire_base = FirebaseDatabase.getInstance("https://realtime-db.example/").getReference("Users").child(model.payload.id.toString())
                        val hashMap = HashMap<String, String>()
                        hashMap.put("id", model.payload.id.toString())
                        hashMap.put("username", model.payload.name!!)
                        hashMap.put("imageURL", if (!TextUtils.isEmpty(model.payload.profileImage)) model.payload.profileImage else "")
                        hashMap.put("status", "offline")
                        hashMap.put("search", model.payload.name!!)
                        fire_base?.setValue(hashMap)
                                ?.addOnCompleteListener { task ->
                                    if (task.isSuccessful()) {
                                        val startAppActivity = Intent(applicationContext, HomeActivity::class.java)
                                        startActivity(startAppActivity)
                                        finish()
                                    }
                                }

                    } catch (ex: NullPointerException) {
                        // A missing payload or name lands here, which marks the user as not logged
                        // in again and shows the failure toast.
                        AppPreferences.getInstance()!!.isUserLoggedIn = false
                        Toast.makeText(this@LoginActivity, "Unable to authenticate user", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(errorBody: Error) {
                    // The error message is shown as is, with an empty prefix so a null message
                    // prints as text.
                    Toast.makeText(this@LoginActivity, "" + errorBody.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Toast.makeText(this, getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook callback manager gets the result first for every request code; the country
        // picker and Google results are then handled by their own codes.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_COUNTRY_CODE && resultCode == RESULT_OK) {
            // Only a RESULT_OK return updates the text, so cancelling the picker keeps the
            // previous code.
            countryCodeText!!.text = data!!.extras!!.getString("CountryCode")
        }

        if (requestCode == RC_GOOGLE_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            handleGoogleSignInResult(result)
        }
    }

    override fun onPause() {
        // Location updates stop when the screen leaves the foreground. They are requested only
        // from the permission flow, either in onCreate or after a grant.
        locationManager.removeUpdates(this)
        super.onPause()

    }


    /**
     * Updates start only when both requested permissions, fine then coarse, come back granted and
     * fine location still checks as granted; any other answer shows "Permission Denied".
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        /**
         * Resolve runtime permissions and performs action.
         */

        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                    requestLocation()
                }
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }


    }


    /**
     * Failures reported by the auto-managed Google client are only logged, and the Google button
     * stays active.
     */
    private fun onGoogleConnectionFailed(connectionResult: ConnectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult)
    }
}
