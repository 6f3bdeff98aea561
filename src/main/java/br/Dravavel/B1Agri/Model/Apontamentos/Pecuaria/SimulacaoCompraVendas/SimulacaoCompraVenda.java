/*
 * Holds the inputs of a purchase and sale simulation in static fields of nested classes, so every
 * reader and writer in the process shares one set of values and each new simulation overwrites the
 * last. Compra, Despesas and Venda group the fields. The two RendimentoCarcaca methods turn a
 * percent label held as text into a number.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.SimulacaoCompraVendas;

import java.util.HashMap;
import java.util.Map;

public class SimulacaoCompraVenda {

    public static class Compra
    {
        public static double PesoCompra;
        public static int QtdAnimal;
        public static double Carga;

        public static double DistanciaKm;
        public static double GMD;
    }

    public static class Despesas
    {
        public static double ValorCompra;
        public static double ValorFrete;
        public static double CustoGTA;
        public static double ValorComissao;
        public static String rcCompra;

        /**
         * Looks rcCompra up in a fixed table of labels "41%" to "55%" and returns the matching
         * number, so "47%" gives 47.0. Any other text, such as "47" or "56%", gives null, and so
         * does a null rcCompra. Unboxing that null into a double throws NullPointerException.
         */
        public static Double RendimentoCarcaca()
        {
            Map<String, Double> RendimentoCarcaca = new HashMap<String, Double>();
            RendimentoCarcaca.put("41%", 41.0);
            RendimentoCarcaca.put("42%", 42.0);
            RendimentoCarcaca.put("43%", 43.0);
            RendimentoCarcaca.put("44%", 44.0);
            RendimentoCarcaca.put("45%", 45.0);
            RendimentoCarcaca.put("46%", 46.0);
            RendimentoCarcaca.put("47%", 47.0);
            RendimentoCarcaca.put("48%", 48.0);
            RendimentoCarcaca.put("49%", 49.0);
            RendimentoCarcaca.put("50%", 50.0);
            RendimentoCarcaca.put("51%", 51.0);
            RendimentoCarcaca.put("52%", 52.0);
            RendimentoCarcaca.put("53%", 53.0);
            RendimentoCarcaca.put("54%", 54.0);
            RendimentoCarcaca.put("55%", 55.0);

            return RendimentoCarcaca.get(rcCompra);
        }

        public static double total;
        public static double CustoConfinamento;
    }

    public static class Venda
    {
        public static double PesoVendaBalanca;
        public static double PrecoVenda;
        public static String RendimentoCarcaca;

        /**
         * Uses the same table as Despesas.RendimentoCarcaca but reads the Venda field of the same
         * name, which Java keeps apart from this method. The field must be set first, or the
         * result is null.
         */
        public static Double RendimentoCarcaca()
        {
            Map<String, Double> RendimentoCarcaca = new HashMap<String, Double>();
            RendimentoCarcaca.put("41%", 41.0);
            RendimentoCarcaca.put("42%", 42.0);
            RendimentoCarcaca.put("43%", 43.0);
            RendimentoCarcaca.put("44%", 44.0);
            RendimentoCarcaca.put("45%", 45.0);
            RendimentoCarcaca.put("46%", 46.0);
            RendimentoCarcaca.put("47%", 47.0);
            RendimentoCarcaca.put("48%", 48.0);
            RendimentoCarcaca.put("49%", 49.0);
            RendimentoCarcaca.put("50%", 50.0);
            RendimentoCarcaca.put("51%", 51.0);
            RendimentoCarcaca.put("52%", 52.0);
            RendimentoCarcaca.put("53%", 53.0);
            RendimentoCarcaca.put("54%", 54.0);
            RendimentoCarcaca.put("55%", 55.0);

            return RendimentoCarcaca.get(Venda.RendimentoCarcaca);
        }
    }

    public static class Resultado
    {
    }
}
