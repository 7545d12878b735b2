/*
 * Tux is a player whose two abilities draw on the Jogo window's power bar. The revitalizer turns
 * power into life, capped at 100. The annihilating bomb needs full power.
 */
package objetos;

import abstrata.Jogador;

import interfaces.BombaAniquiladora;
import interfaces.Revitalizador;

import javax.swing.JPanel;

import jogo.Jogo;

public class Tux extends Jogador implements Revitalizador, BombaAniquiladora {

    private Jogo jogo;
    public long tempoteste;

    public Tux(String nomeImagem, JPanel jp, int px, int py, Jogo jogo) {
        super("/imagens/tux.png", jp, px, py);
        this.jogo = jogo;
    }

    @Override
    public void ativarRevitalizador(boolean ativar) {
        int vida = jogo.jProgressBarVida.getValue();
        int poder = jogo.jProgressBarPoder.getValue();

        if (poder > 0 && vida < 100) {
            // Example: life 90 and power 30 sum to 120, so life becomes 100 and power keeps the
            // surplus 20. Life 40 and power 30 give 70, and power drops to 0.
            int revitalizador = (vida + poder);
            
            if (revitalizador > 100) {
                jogo.jProgressBarVida.setValue(100);
                jogo.jProgressBarPoder.setValue(revitalizador - 100);
            } else {
                jogo.jProgressBarVida.setValue(revitalizador);
                jogo.jProgressBarPoder.setValue(0);
            }
        }
    }

    @Override
    public void ativarBombaAniquiladora() {
        if (!ativarBombaAniquiladora) {
            int poder = jogo.jProgressBarPoder.getValue();

            // The bomb needs power of exactly 100 and resets the bar to 0. Once the inherited flag
            // is set, further calls are ignored.
            if (poder == 100) {
                ativarBombaAniquiladora = true;
                
                jogo.jProgressBarPoder.setValue(0);
            }
        }
    }
}
