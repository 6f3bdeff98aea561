/*
 * Starts the BLE device flow on behalf of the TarefeirosActivity it is given.
 */
package br.Dravavel.B1Agri.View.Agricola.Tarefeiros;

import android.content.Intent;

import br.Dravavel.B1Agri.View.Agricola.Tarefeiros.BLE.BluetoothLeService;
import br.Dravavel.B1Agri.View.Agricola.Tarefeiros.BLE.DeviceScanActivity;

class TarefeirosService {

    final TarefeirosActivity activity;

    TarefeirosService(TarefeirosActivity tAct)
    {
        this.activity = tAct;
    }

    /**
     * Marks the activity as not updatable, starts BluetoothLeService, opens DeviceScanActivity for
     * a result tagged REQUEST_DISPOSITIVO_BLE, and empties the production field.
     */
    final void Iniciar() {
        activity.Atualizavel = false;
        activity.startService(new Intent(activity, BluetoothLeService.class));
        activity.startActivityForResult(new Intent(activity, DeviceScanActivity.class), TarefeirosActivity.REQUEST_DISPOSITIVO_BLE);
        activity.ed_producao.setText("");
    }


}
