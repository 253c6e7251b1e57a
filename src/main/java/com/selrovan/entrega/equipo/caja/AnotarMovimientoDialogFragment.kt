package com.selrovan.entrega.equipo.caja

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.DialogAnotarMovimientoBinding
import com.selrovan.entrega.network.PanelCajaInfo

/**
 * Buzón · Caja — hoja para anotar una ENTRADA o una SALIDA de dinero.
 *
 * Se elige a qué caja va el movimiento (`editCaja`). Caja y categoría van
 * ABIERTAS (autocompletado). El concepto es OBLIGATORIO y solo se rellena
 * con la sugerencia recibida.
 */
class AnotarMovimientoDialogFragment(
    private val info: PanelCajaInfo = PanelCajaInfo(null, null, null, null, null, null, null, null, null),
    private val categoriaSugerida: String? = null,
    private val conceptoSugerido: String? = null,
    private val onGuardar: (tipo: String, monto: Double, concepto: String, caja: String, categoria: String) -> Unit =
        { _, _, _, _, _ -> },
) : BottomSheetDialogFragment() {

    private var _binding: DialogAnotarMovimientoBinding? = null
    private val binding get() = _binding!!

    /**
     * Anything other than btnEntrada counts as an outflow, including no button checked at all.
     */
    private val esSalida: Boolean
        get() = binding.grupoTipo.checkedButtonId != R.id.btnEntrada

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system after a rotation or a process restore, the sheet has lost what it
        // was opened with and its callback (the defaults above stand in for them), so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogAnotarMovimientoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Outflow is the default. It is checked before the listener exists, so ponerCategorias is
        // called explicitly below.
        binding.grupoTipo.check(R.id.btnSalida)
        // The listener also fires for the button being unchecked. Reacting only to the checked one
        // rebuilds the list once per switch.
        binding.grupoTipo.addOnButtonCheckedListener { _, _, marcado ->
            if (marcado) ponerCategorias()
        }

        // Caja destino: las cajas activas del panel. Si hay una sola,
        // queda elegida.
        val cajas = info.cajasActivas.orEmpty().mapNotNull { it.name }
        desplegable(binding.editCaja, cajas)
        // Passing false keeps the dropdown from filtering and popping up while the text is set in
        // code.
        if (cajas.size == 1) binding.editCaja.setText(cajas.first(), false)

        // This must run before the suggested category is applied, because it clears the category
        // field.
        ponerCategorias()
        categoriaSugerida?.takeIf { it.isNotBlank() }?.let {
            binding.editCategoria.setText(it, false)
        }
        // El concepto solo se rellena con la sugerencia; si no viene, se
        // escribe a mano.
        conceptoSugerido?.takeIf { it.isNotBlank() }?.let {
            binding.editConcepto.setText(it)
        }

        binding.btnGuardarMovimiento.aplicarRebote()
        binding.btnGuardarMovimiento.setOnClickListener { intentarGuardar() }
    }

    /** Arma el desplegable de categorías según entrada/salida. El campo es
     *  de autocompletado: admite categorías que no están en la lista. */
    private fun ponerCategorias() {
        val lista = if (esSalida) info.categoriasGasto.orEmpty()
            else info.categoriasEntrada.orEmpty()
        // Dejar el campo limpio antes de poner la lista nueva (si venía una
        // categoría de otro tipo, no queda pegada).
        binding.editCategoria.setText("", false)
        desplegable(binding.editCategoria, lista)
    }

    /** Convierte un campo en menú desplegable con las opciones dadas. */
    private fun desplegable(campo: AutoCompleteTextView, valores: List<String>) {
        campo.setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, valores)
        )
        // Al tocar el campo, mostrar el menú.
        campo.setOnClickListener { campo.showDropDown() }
    }

    private fun intentarGuardar() {
        val monto = binding.editMonto.text?.toString()?.trim()?.toDoubleOrNull()
        // Zero and negative amounts are rejected. The direction travels in the type string, not in
        // the sign.
        if (monto == null || monto <= 0.0) {
            Toast.makeText(requireContext(), R.string.caja_error_monto, Toast.LENGTH_SHORT).show()
            return
        }
        val caja = binding.editCaja.text?.toString()?.trim().orEmpty()
        if (caja.isBlank()) {
            Toast.makeText(requireContext(), R.string.caja_error_caja, Toast.LENGTH_SHORT).show()
            return
        }
        val categoria = binding.editCategoria.text?.toString()?.trim().orEmpty()
        if (categoria.isBlank()) {
            Toast.makeText(requireContext(), R.string.caja_error_categoria, Toast.LENGTH_SHORT).show()
            return
        }
        val concepto = binding.editConcepto.text?.toString()?.trim().orEmpty()
        // El concepto es OBLIGATORIO.
        if (concepto.isBlank()) {
            Toast.makeText(requireContext(), R.string.caja_error_concepto, Toast.LENGTH_LONG).show()
            return
        }
        // Salida que deja el saldo de la caja en negativo: se avisa, pero
        // se deja anotar.
        val saldo = info.cajasActivas.orEmpty()
            .firstOrNull { it.name == caja }?.saldoActual
        // The balance from the full box list wins over the one from the active list. A name in
        // neither gives no warning. Example: balance 50 and outflow 80 warns with 50 and still
        // saves; 50 against 50 does not warn.
        val saldoReal = info.cajas.orEmpty()
            .firstOrNull { it.name == caja }?.saldoActual ?: saldo
        if (esSalida && saldoReal != null && monto > saldoReal) {
            Toast.makeText(
                requireContext(),
                getString(R.string.caja_aviso_negativo, Formatos.dinero(saldoReal)),
                Toast.LENGTH_LONG
            ).show()
        }
        binding.progressMovimiento.visibility = View.VISIBLE
        binding.btnGuardarMovimiento.isEnabled = false
        Animaciones.pop(binding.btnGuardarMovimiento)
        // The dialog closes right after handing off and does not wait for the save result, so the
        // caller must report it.
        onGuardar(if (esSalida) "Salida" else "Entrada", monto, concepto, caja, categoria)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
