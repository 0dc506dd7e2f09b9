/*
 * Shows a fixed two-row list of accident witnesses for a damage, with an options menu that opens
 * WitnessPersonalDataActivity for witness 1 or 2. onResume reloads the damage from the intent and
 * rebuilds the list each time the screen comes back. The menu handlers read mDamageVO, which is
 * set only in onResume.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import de.renmeno.mobile.autoversicherung.R;
import de.renmeno.mobile.autoversicherung.custom.adapter.ColumnNames;
import de.renmeno.mobile.autoversicherung.custom.widget.DatabasedListActivity;
import de.renmeno.mobile.autoversicherung.model.Damage;
import de.renmeno.mobile.autoversicherung.util.IntentUtils;

public class WitnessOverviewActivity extends DatabasedListActivity
{
	protected static final String TAG = WitnessOverviewActivity.class.getSimpleName();
	
	protected static final int LIST_ENTRY_ID_WITNESS_1 = 0;
	protected static final int LIST_ENTRY_ID_WITNESS_2 = 1;	
	
	/**
	 * Both entries use the same format string; initializeWitnessList formats i + 1 into it, so the
	 * rows are numbered 1 and 2.
	 */
	private final int[] mMenuTitles = { R.string.keyAccidentWitnessX, R.string.keyAccidentWitnessX };	
	
	Damage mDamageVO;
	
	WitnessRowClickListener mWitnessOverviewClickListener;
	private WitnessOverviewAdapter mWitnessOverviewListAdapter;
	
	
	/**
	 * Erstellt den WitnessOverViewListAdapter und fuellt sie mit Daten
	 */
	private void initializeWitnessList()
	{
		// A MatrixCursor holds the rows in memory, with no database query.
		MatrixCursor matrixCursor = new MatrixCursor( ColumnNames.COLUMNS );
		
		for( int i = 0; i < mMenuTitles.length; i++ )
		{
			// The row id is the loop index, and the numbered witness hint string goes into both
			// the value and the hint positions.
			matrixCursor.addRow(createColumnRowForCursor( i, String.format( getText( mMenuTitles[ i ] ).toString(), i + 1), String.format( getString( R.string.keyAccidentWitnessXHint ), i + 1), String.format( getString( R.string.keyAccidentWitnessXHint ), i + 1 ), false, 6 ) );
		}
		
		ListView listView = ( ListView ) findViewById( R.id.listWitnessOverview );
		 
		mWitnessOverviewListAdapter = new WitnessOverviewAdapter( this, this, matrixCursor );

		 listView.setAdapter( mWitnessOverviewListAdapter );
	}
	
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
		setContentView( R.layout.layout_damage_witness_overview );
        TextView titleText = ( TextView ) findViewById( R.id.txt_title );
        titleText.setText( R.string.keyWitnessesTitle );
        
		mWitnessOverviewClickListener = new WitnessRowClickListener(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.optionmenu_witness_overview, menu );

        return super.onCreateOptionsMenu( menu );
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
    {
		// Each menu item passes the damage id and a witness number, 1 or 2, to the edit screen.
		switch (item.getItemId()) 
        {        
	      case R.id.opt_damage_witness_overview_1:
	    	  // Flags 1 and 2 match FLAG_FIRST_WITNESS and FLAG_SECOND_WITNESS, which select
	    	  // witness1Id and witness2Id.
	    	  IntentUtils.openActivityWithDamageAndParty(this, WitnessPersonalDataActivity.class, mDamageVO.damageId, 1);
	    	  break;
	      case R.id.opt_damage_witness_overview_2:
	    	  IntentUtils.openActivityWithDamageAndParty( this, WitnessPersonalDataActivity.class, mDamageVO.damageId, 2);
	    	  break;
          default:          
              break;
        }
		return super.onOptionsItemSelected(item);
    }
	
    @Override
	protected void onPause() 
    {
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
    {

		// Runs before each display of the menu, so the numbered titles are formatted from the same
		// string used for the list rows.
		MenuItem firstWitnessItem = menu.findItem( R.id.opt_damage_witness_overview_1 );		
		firstWitnessItem.setTitle( String.format ( this.getString( R.string.keyAccidentWitnessX ), 1 ) );
		
		MenuItem secondWitnessItem = menu.findItem( R.id.opt_damage_witness_overview_2 );	
		secondWitnessItem.setTitle( String.format ( this.getString( R.string.keyAccidentWitnessX ), 2 ) );
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() 
    {	
    	super.onResume();
		// Read on every resume, so the list and menu always use the damage from the current
		// intent.
		mDamageVO = IntentUtils.loadDamage(getIntent());

		initializeWitnessList();
	}
}
