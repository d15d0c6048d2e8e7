package com.ralmevio.eobject.ble.bgapi.listeners;

/**
 * Persistent store events. A dump ends with onPsKey called with key 0xFFFF and an empty value.
 * That call is the end marker and must not be stored as a key.
 */
public interface FlashListener {
	public void onPsDefrag();
	public void onPsDump();
	public void onPsEraseAll();
	public void onPsSave(int result);
	public void onPsLoad(int result, byte[] value);
	public void onPsErase();
	public void onErasePage(int result);
	public void onWriteWords();
	
	/**
	 * This event contains one Persistent Storage key and value pair. This event is received after
	 * calling command [ps_dump]. To indicate that it was the last key, the event has key value
	 * parameter 0xffff and data_len parameter is have length 0.
	 * @param key Key value used when storing the data to persistent store.
	 * @param value Data which was stored to persisttent store.
	 */
	public void onPsKey(int key, byte[] value);
}
