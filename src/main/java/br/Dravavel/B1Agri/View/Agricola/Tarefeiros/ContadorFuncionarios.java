/*
 * Plain holder for an ID plus a start and an end time, all kept as unparsed strings; the
 * constructor sets all three and each has a getter and setter.
 */
package br.Dravavel.B1Agri.View.Agricola.Tarefeiros;

public class ContadorFuncionarios {


    private String  ID,HoraInicial,HoraFinal;

    public String getID() {
        return ID;
    }

    public void setID(String ID){
        this.ID = ID;
    }



    public String getHoraInicial() {
        return HoraInicial;
    }

    public void setHoraInicial(String horaInicial) { HoraInicial = horaInicial; }

    public String getHoraFinal() {
        return HoraFinal;
    }

    public void setHoraFinal(String horaFinal) {
        HoraFinal = horaFinal;
    }

    public ContadorFuncionarios(String ID, String horaInicial, String horaFinal) {
        HoraFinal = horaFinal;
        this.ID = ID;
        HoraInicial = horaInicial;
    }

}
