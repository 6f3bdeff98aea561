/*
 * Shows a scrolling list of release-note entries. On creation it builds one Update per release,
 * each with a title, a date string and a localized description taken from string resources, and
 * hands them to an UpdatesAdapter one after another. It then attaches that adapter, with a
 * vertical LinearLayoutManager, to the rcvUpdates RecyclerView. The entries are hard-coded in
 * onCreate, so a new release needs another block placed before the RecyclerView is wired. The
 * hardware back button and the constraintBack view both just finish the activity.
 */
package br.Dravavel.B1Agri.View.MenuPrincipal.LastUpdates

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.WindowManager

import br.Dravavel.B1Agri.Helpers.AdapterList.LastUpdates.UpdatesAdapter
import br.Dravavel.B1Agri.R

class LastUpdatesActivity : AppCompatActivity() {
    /**
     * Stays null only until onCreate assigns it, and later lines dereference it with !!, so it
     * must be set before any insert.
     */
    private var mAdapter: UpdatesAdapter? = null
    private lateinit var mLayoutManager: RecyclerView.LayoutManager
    /**
     * Backing list passed to the adapter's constructor; this class never adds to it directly,
     * since entries go through the adapter's insert.
     */
    private var lUpdates = ArrayList<Update>()

    /**
     * Ends the activity directly rather than using the superclass back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_last_updates)

        // The on-screen back control acts the same as the hardware back button.
        findViewById<ConstraintLayout>(R.id.constraintBack).setOnClickListener { this.finish() }

        val window = this.window
        // Clearing translucent status and requesting system bar backgrounds lets the window paint
        // the status bar with its own colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // statusBarColor exists only from Lollipop (API 21) on, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }

        // If building the adapter over lUpdates throws, a new empty list is used instead so the
        // screen still opens.
        try{
            mAdapter = UpdatesAdapter(this, lUpdates)
        }catch (ex: Exception){
            mAdapter = UpdatesAdapter(this, ArrayList())
        }

        // The same variable is reused, but each entry gets a new Update instance, so objects
        // already inserted are not overwritten; the adapter receives them in this order.
        var mUpdate = Update()
        mUpdate.title = "0002.0213"
        mUpdate.date = "10/01/2020"
        mUpdate.description = getString(R.string.UPDATE_213)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0214.x"
        mUpdate.date = "18/01/2020 - 20/01/2020"
        mUpdate.description = getString(R.string.UPDATE_214_X)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0215.x"
        mUpdate.date = "22/01/2020 - 28/01/2020"
        mUpdate.description = getString(R.string.UPDATE_215_X)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0216"
        mUpdate.date = "29/01/2020"
        mUpdate.description = getString(R.string.UPDATE_216)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0216.1"
        mUpdate.date = "12/02/2020"
        mUpdate.description = getString(R.string.UPDATE_216_1)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0217"
        mUpdate.date = "13/03/2020"
        mUpdate.description = getString(R.string.UPDATE_217)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0218"
        mUpdate.date = "20/03/2020"
        mUpdate.description = getString(R.string.UPDATE_218)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0218.1"
        mUpdate.date = "25/03/2020"
        mUpdate.description = getString(R.string.UPDATE_218_1)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0219"
        mUpdate.date = "16/04/2020"
        mUpdate.description = getString(R.string.UPDATE_219)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0220"
        mUpdate.date = "08/05/2020"
        mUpdate.description = getString(R.string.UPDATE_220)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0221"
        mUpdate.date = "14/05/2020"
        mUpdate.description = getString(R.string.UPDATE_221)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0221.1"
        mUpdate.date = "15/05/2020"
        mUpdate.description = getString(R.string.UPDATE_221_1)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0222"
        mUpdate.date = "10/06/2020"
        mUpdate.description = getString(R.string.UPDATE_222)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0223"
        mUpdate.date = "17/06/2020"
        mUpdate.description = getString(R.string.UPDATE_223)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0224"
        mUpdate.date = "26/06/2020"
        mUpdate.description = getString(R.string.UPDATE_224)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0225"
        mUpdate.date = "09/07/2020"
        mUpdate.description = getString(R.string.UPDATE_224)
        mAdapter!!.insert(mUpdate)
        mUpdate = Update()
        mUpdate.title = "0002.0226"
        mUpdate.date = "25/08/2020"
        mUpdate.description = getString(R.string.UPDATE_226)
        mAdapter!!.insert(mUpdate)

        mUpdate = Update()

        // The RecyclerView lays out no rows without a layout manager; LinearLayoutManager gives a
        // single vertical column.
        mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcvUpdates)?.layoutManager = mLayoutManager
        // The adapter is attached after all inserts, so the list is complete when the RecyclerView
        // first binds rows.
        findViewById<RecyclerView>(R.id.rcvUpdates).adapter = mAdapter
    }
}
