/*
 * Verifies a phone number with Firebase phone authentication and then logs the user into the app's
 * backend. When the screen is created it asks Firebase to send an SMS code, and it starts location
 * updates once permission is granted. The sign-in completes in one of two ways: the user types the
 * six-digit code and taps Next, or Firebase retrieves the code automatically. The resulting
 * credential is passed to signInWithCredential, which calls registerUser, which writes a Users
 * entry to Firebase Realtime Database and then navigates away. Location is reverse-geocoded on
 * background threads into locationText, and registerUser sends whatever text is there at that
 * moment, possibly an empty string.
 */
package com.fenvefen.activity.login

import android.Manifest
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
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.chaos.view.PinView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
import com.google.firebase.database.FirebaseDatabase
import com.fenvefen.R
import com.fenvefen.activity.dashboard.HomeActivity
import com.fenvefen.model.BaseModel
import com.fenvefen.model.getProfileResponse.GetProfileResponse
import com.fenvefen.util.AppPreferences
import com.fenvefen.util.AppUtils
import app.api.ApiCallback
import app.api.ApiClient

import ir.samanjafari.easycountdowntimer.EasyCountDownTextview

import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class VerifyPhoneActivity : AppCompatActivity(), View.OnClickListener, LocationListener {

    /**
     * Set by onCodeSent. Until it is set, tapping Next cannot build a credential.
     */
    private var verificationId: String? = null
    var mobile: String? = null
    private var countryCode: String? = null
    /**
     * Token from the last onCodeSent. resendCode needs it, so a resend only goes out after the
     * first code has been sent.
     */
    var resendingToken: ForceResendingToken? = null
    private var mAuth: FirebaseAuth? = null
    /**
     * Starts false and becomes true only when the countdown's onFinish fires. A resend click sets
     * it back to false.
     */
    var canResend: Boolean = false
    var pinView: PinView? = null
    private var countDownTextView: EasyCountDownTextview? = null
    var nextButton: AppCompatButton? = null

    private var resendOtpText: AppCompatTextView? = null
    private var sentToMobile: TextView? = null
    private var privacyPolicyText: TextView? = null
    /**
     * Read from the intent extras. The value "verification" hides the privacy text and sends the
     * user to WelcomePageActivity instead of HomeActivity after login.
     */
    private var flag: String? = null

    private lateinit var locationManager: LocationManager
    private val locationPermissionRequestCode = 453
    /**
     * Written by the geocoding thread and read on the main thread when sign-in succeeds. It stays
     * empty until a geocode lookup succeeds.
     */
    @Volatile
    private var locationText = ""

    /**
     * Both the first send and each resend use this callback object, so every onCodeSent replaces
     * verificationId and resendingToken with the latest values.
     */
    private val phoneAuthCallbacks: OnVerificationStateChangedCallbacks =
            object : OnVerificationStateChangedCallbacks() {
                override fun onCodeSent(
                    verificationId: String,
                    forceResendingToken: ForceResendingToken
                ) {
                    super.onCodeSent(verificationId, forceResendingToken)
                    this@VerifyPhoneActivity.verificationId = verificationId
                    resendingToken = forceResendingToken
                }

                override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
                    // Only credentials that carry an SMS code are acted on, so a verification that
                    // arrives without a code does nothing here. The PIN is filled in so the user
                    // can see the code that was used.
                    if (phoneAuthCredential.smsCode != null) {
                        if (pinView != null)
                            pinView?.setText(phoneAuthCredential.smsCode)
                        signInWithCredential(phoneAuthCredential)
                    }
                }

                override fun onVerificationFailed(e: FirebaseException) {
                    Toast.makeText(this@VerifyPhoneActivity, e.message, Toast.LENGTH_LONG).show()
                }


            }

    /**
     * Reads mobile and countryCode from the intent and requests the SMS code before any views are
     * looked up. This is fine because the Firebase callbacks arrive later, after the views exist.
     */
    private fun initViews() {
        mAuth = FirebaseAuth.getInstance()


        val intent = intent
        mobile = intent.getStringExtra("mobile")

        countryCode = intent.getStringExtra("countryCode")

        sendVerificationCode(countryCode, mobile)

        sentToMobile = findViewById<View>(R.id.sentToMobile) as TextView
        pinView = findViewById(R.id.mPinView)
        countDownTextView = findViewById(R.id.easyCountDownTextview)
        nextButton = findViewById(R.id.btnNextVerify)
        resendOtpText = findViewById(R.id.txtResendOTP)
        privacyPolicyText = findViewById(R.id.txt_privacypolicy)
        // mobile must have at least ten characters, or substring throws. For example, countryCode
        // "+1" and mobile "5551234567" are shown as "+1 - 55512 34567".
        sentToMobile!!.text = "$countryCode - " +
                "${mobile!!.substring(0, 5)} ${mobile!!.substring(5, 10)}"

        nextButton!!.setOnClickListener(this)

        resendOtpText!!.setOnClickListener(this)

        pinView?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null text also counts as not six characters. With five digits entered the
                // button keeps round_button3, and the sixth digit switches it to round_button4.
                if (s?.length != 6){
                    nextButton?.setBackgroundResource(R.drawable.round_button3)
                }else{
                    nextButton?.setBackgroundResource(R.drawable.round_button4)
                }
            }
        })

        // Resending the code is allowed once the countdown has finished
        countDownTextView!!.setOnTick(object : ir.samanjafari.easycountdowntimer.CountDownInterface {
            override fun onTick(millis: Long) {

            }


            override fun onFinish() {
                canResend = true
            }
        })
        AppUtils.setSignUpTermsLinks(applicationContext, privacyPolicyText)

        // The profile fields are filled in asynchronously, and nothing else in this activity reads
        // them.
        loadProfile(AppPreferences.getInstance().userId)

        if (intent.extras != null) {
            val extras = intent.extras!!
            flag = extras.getString("flag")
        }

        if (flag == "verification") {
            privacyPolicyText!!.visibility = View.GONE
        }
    }

    /**
     * Only the first address returned is used. If the lookup returns no results or throws, the
     * exception is caught and locationText keeps its previous value.
     */
    private fun reverseGeocode(location: Location) {
        // The address is resolved on a background thread, so the network lookup does not hold up
        // the screen.
        Thread(Runnable {
            try {
                Log.e("ASDF 2 ", "Latitude: " + location.latitude + " , Longitude: "
                        + location.longitude)
                val geocoder = Geocoder(this, Locale.getDefault())
                val addresses: List<Address> = geocoder.getFromLocation(
                    location.latitude,
                    location.longitude, 1
                )
                val cityName: String = addresses[0].locality
                val stateName: String = addresses[0].adminArea
                val countryName: String = addresses[0].countryName
                // For example, locality "City", admin area "State" and country "Country" produce
                // "City, State, Country".
                locationText = "$cityName, $stateName, $countryName"
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }).start()

    }

    /**
     * The lateinit locationManager is assigned here before anything else. onPause and
     * startLocationUpdates rely on this, so this must run from onCreate before them. Without
     * permission it asks for it, and onRequestPermissionsResult continues the flow.
     */
    private fun requestLocation() {
        try {
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    locationPermissionRequestCode
                )
            } else {
                startLocationUpdates()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    /**
     * Every caller checks first that fine location permission is granted. With a 1 ms minimum time
     * and a 0.01 m minimum distance, updates arrive about as often as the network provider reports
     * them. The last known fix, if there is one, is geocoded right away so locationText can be
     * filled before any new update arrives.
     */
    private fun startLocationUpdates() {
        locationManager.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            1,
            0.01f, this
        )
        val location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (location != null) {
            reverseGeocode(location)
        }
    }

    /**
     * Fetches the stored user's profile and copies its payload into the public fields below.
     * Errors are ignored, and a null payload leaves the fields null.
     */
    private fun loadProfile(userId: Int) {
        Log.e("ProfileFragment", "getMyDetails")
        ApiClient.getService().getProfileDetail(userId)
                .enqueue(object : ApiCallback<GetProfileResponse>() {
                    override fun onError(msg: Error?) {

                    }

                    override fun onSuccess(model: GetProfileResponse?) {
                        if (model!!.payload != null) {

                            userName = model.payload.name
                            email = model.payload.email
                            phone = model.payload.phone
                            address = model.payload.address
                            dob = model.payload.dob
                            categoryId = model.payload.category_id
                            bio = model.payload.bio
                            gender = model.payload.gender.toInt()
                            profileImage = model.payload.profileImage

                        }
                    }
                })
    }

    var userName: String? = null
    var email: String? = null
    var phone: Long? = null
    var address: String? = null
    var dob: String? = null
    var categoryId: Int?=null
    var bio: String? = null
    var gender: Int? = null
    var profileImage: String? = null

    /**
     * Sends the same request as sendVerificationCode, plus the stored resending token. If no code
     * has been sent yet, the !! throws, the catch logs it, and no request is made.
     */
    private fun resendCode() {
        try {

            val option = PhoneAuthOptions.newBuilder(mAuth!!)
                .setPhoneNumber(countryCode + mobile)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(this)
                .setCallbacks(phoneAuthCallbacks)
                .setForceResendingToken(resendingToken!!)
                .build()
            PhoneAuthProvider.verifyPhoneNumber(option)
            countDownTextView!!.startTimer()
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Uses a 60-second timeout. The results arrive only through phoneAuthCallbacks.
     */
    private fun sendVerificationCode(countryCode: String?, mobile: String?) {
        val option = PhoneAuthOptions.newBuilder(mAuth!!)
            .setPhoneNumber(countryCode + mobile)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(this)
            .setCallbacks(phoneAuthCallbacks)
            .build()
        PhoneAuthProvider.verifyPhoneNumber(option)
    }

    /**
     * Success continues to the backend login. On failure the Next button is enabled again and a
     * message is chosen: a FirebaseAuthInvalidCredentialsException means a wrong code, and any
     * other failure gets the generic text.
     */
    private fun signInWithCredential(phoneAuthCredential: PhoneAuthCredential) {
        mAuth!!.signInWithCredential(phoneAuthCredential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // locationText is read at this moment, so if geocoding has not finished yet an
                    // empty location is sent.
                    registerUser(mobile, "2", "0", "0", locationText)
                } else {
                    nextButton?.isEnabled = true
                    val message =
                        if (task.exception is FirebaseAuthInvalidCredentialsException) "Invalid code entered..."
                        else "Somthing is wrong, we will fix it soon..."
                    Snackbar.make(findViewById(R.id.parent), message, Snackbar.LENGTH_LONG).show()
                }
            }
    }


    /**
     * Every failure path re-enables nextButton, because onClick disabled it to stop double
     * submission. The path is: backend login, then save the payload to AppPreferences, then write
     * the Users record, then navigate. Navigation happens only if all three steps succeed.
     */
    fun registerUser(phone: String?, userType: String?, loginType: String?, socialId: String?, location: String?) {
        if (AppUtils.isNetworkAvailable(applicationContext))
            ApiClient.getService().login(phone, userType, loginType, socialId, AppPreferences.getInstance().token, location)
                .enqueue(object : ApiCallback<BaseModel>() {
                    override fun onError(msg: Error) {
                        nextButton?.isEnabled = true
                        Toast.makeText(applicationContext, "Something went wrong", Toast.LENGTH_LONG).show()
                    }

                    override fun onSuccess(model: BaseModel?) {
                        // The preferences are written before the Realtime Database write. If that
                        // write then fails, the user stays recorded as logged in even though this
                        // screen remains open.
                        AppPreferences.getInstance().isUserLoggedIn = true
                        AppPreferences.getInstance().userId = model!!.payload.id.toInt()
                        AppPreferences.getInstance().setProfileUpdated(model.payload.isProfileUpdated)
                        AppPreferences.getInstance().feedTotal = model.payload.photo_total
                        AppPreferences.getInstance().videoTotal = model.payload.video_total

                        AppPreferences.getInstance().privateAccount = model.payload.isPrivate
                        AppPreferences.getInstance().hideBirthDate= model.payload.isHideBirthdate
                        AppPreferences.getInstance().hideFollowers=model.payload.isHideFollowers
                        AppPreferences.getInstance().hideFollowing=model.payload.isHideFollowing
                        AppPreferences.getInstance().hideLocation=model.payload.isAddress

                        // The record is stored under Users/<payload id>, and setValue replaces
                        // whatever was stored at that node.
                        val reference =
                            FirebaseDatabase.getInstance("https://chat-database.example/").getReference("Users")
                                .child(model.payload.id.toString())
                        val hashMap: HashMap<String, String> = HashMap<String, String>()
                        hashMap["id"] = model.payload.id.toString()
                        hashMap["username"] = model.payload.name
                        // An empty or null profile image is stored as an empty string, so the map
                        // never holds null values.
                        hashMap["imageURL"] =
                            if (!TextUtils.isEmpty(model.payload.profileImage)) model.payload.profileImage else ""
                        hashMap["status"] = "offline"
                        hashMap["search"] = model.payload.name
                        reference?.setValue(hashMap)?.addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                startActivity(
                                    if (flag == "verification") Intent(this@VerifyPhoneActivity, WelcomePageActivity::class.java).putExtra("flag", flag)
                                    else Intent(this@VerifyPhoneActivity, HomeActivity::class.java)
                                )
                                nextButton?.isEnabled = true
                                // Clears this activity and the ones below it in the task, so
                                // pressing Back does not return to the login flow.
                                finishAffinity()
                            } else {
                                nextButton?.isEnabled = true
                                Toast.makeText(applicationContext, "Something went wrong", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                })
        else {
            nextButton?.isEnabled = true
            Toast.makeText(this, getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show()
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnNextVerify -> {

                // An empty PIN only shows "Please wait.."; a PIN of any other length still goes to
                // Firebase.
                if (!TextUtils.isEmpty(pinView!!.text.toString())) {
                    nextButton?.isEnabled = false
                    try {
                        val credential: PhoneAuthCredential =
                            PhoneAuthProvider.getCredential(verificationId!!, pinView!!.text.toString())
                        signInWithCredential(credential)
                    } catch (e: KotlinNullPointerException) {
                        e.printStackTrace()
                        nextButton?.isEnabled = true
                        val snackbar = Snackbar.make(findViewById(R.id.parent), "Invalid code entered...", Snackbar.LENGTH_LONG)
                        snackbar.show()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                        nextButton?.isEnabled = true
                        val snackbar =
                            Snackbar.make(findViewById(R.id.parent), "Invalid code entered...", Snackbar.LENGTH_LONG)
                        snackbar.show()
                    }

                } else {
                    Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show()
                }
            }

            R.id.txtResendOTP -> {
                if (canResend) {
                    canResend = false
                    // The timer restarts so that canResend becomes true again only after the next
                    // countdown finishes.
                    countDownTextView!!.startTimer()
                    resendCode()
                } else {
                    Toast.makeText(this, "Please wait..", Toast.LENGTH_SHORT).show()
                }
            }

        }

    }

    /**
     * initViews must run before requestLocation, because initViews looks up the views and starts
     * sending the code, while requestLocation may start location updates straight away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_phone)
        initViews()

        requestLocation()

    }

    /**
     * Each update starts a new geocoding thread. The thread that finishes last sets locationText.
     */
    override fun onLocationChanged(location: Location) {
        Log.e(
            "ASDF",
            "Latitude: " + location.latitude + " , Longitude: "
                    + location.longitude
        )
        reverseGeocode(location)
    }

    override fun onStatusChanged(s: String?, i: Int, bundle: Bundle?) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onProviderDisabled(provider: String) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == locationPermissionRequestCode) {
            // An empty result array counts as a denial, so updates start only when the first
            // result is a grant.
            if (grantResults.isNotEmpty() && grantResults[0]
                == PackageManager.PERMISSION_GRANTED
            ) {
                startLocationUpdates()
            } else {
                Toast.makeText(
                    this@VerifyPhoneActivity,
                    "Permission Denied", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Restarts updates when returning from onPause. When permission is already granted this also
     * runs right after onCreate, so startLocationUpdates is called twice on first launch.
     */
    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            startLocationUpdates()
        }
    }

    override fun onPause() {
        // Stops the update stream whenever the screen is not in the foreground. This relies on
        // locationManager having been assigned in onCreate.
        locationManager.removeUpdates(this)
        super.onPause()
    }
}
