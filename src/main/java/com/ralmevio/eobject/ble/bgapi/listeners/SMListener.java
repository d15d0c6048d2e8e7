package com.ralmevio.eobject.ble.bgapi.listeners;

/**
 * onGetBonds is called once per active bond, and a count of 0 ends the list. Bonds must therefore
 * be collected until the call with 0 arrives.
 */
public interface SMListener {
	public void onEncryptStart(int connection, int result);
	public void onSetBondableMode();
	public void onDeleteBonding(int result);
	public void onSetParameters();
	public void onPasskeyEntry(int result);
	
	/**
	 * This event lists one active bonding. Zero count means it was the last bond.
	 * @param bonds_count Number of active bondings.
	 */
	public void onGetBonds(int bonds_count);
	public void onSetOobData();
	public void onSmpData(int connection, int packet, byte[] data);
	public void onBondingFail(int connection, int result);
	public void onPasskeyDisplay(int connection, int key);
	public void onPasskeyRequest(int connection);
	public void onBondStatus(int bond, int keysize, int mitm, int keys);
}
