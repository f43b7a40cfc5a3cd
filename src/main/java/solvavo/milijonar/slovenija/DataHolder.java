/*
 * Plain holder for a player's name, number, points, money and device id, each read and written
 * through a matching getter and setter.
 */
package solvavo.milijonar.slovenija;

public class DataHolder {
	private String ime, num;
	/**
	 * These two fields have package access, so code in this package can also reach them without
	 * the setters.
	 */
	int tocke, denar;
	private String device_id;

	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	public int getTocke() {
		return tocke;
	}

	public void setTocke(int tocke) {
		this.tocke = tocke;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getDenar() {
		return denar;
	}

	public void setDenar(int denar) {
		this.denar = denar;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	
}
