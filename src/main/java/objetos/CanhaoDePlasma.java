/*
 * Models a plasma-cannon shot as a Personagem sprite that moves a fixed step each time a fire
 * method is called. It hides itself once it passes a screen edge. Each shot rolls its damage and
 * its vidaTiroChefao when it is created. Callers read visibilidadeTiro after moving it to know
 * when the shot is spent.
 */
package objetos;

import abstrata.Personagem;

import java.util.Random;

import javax.swing.JPanel;

public class CanhaoDePlasma extends Personagem {

    private boolean visivel;
    /**
     * The default of 2 is always replaced by the constructor argument.
     */
    private int velocidadeTiro = 2;
    private Random r = new Random();
    /**
     * Rolled once per shot during field initialisation, giving damage from 1 to 10.
     */
    private int dano = r.nextInt(10) + 1;
    public int vidaTiroChefao;

    public CanhaoDePlasma(String nomeImagem, JPanel jp, int px, int py, int velocidadeTiro) {
        super(nomeImagem, jp, px, py);
        this.visivel = true;
        this.velocidadeTiro = velocidadeTiro;
        // nextInt(5) gives a value from 0 to 4.
        vidaTiroChefao = r.nextInt(5);
    }

    public boolean visibilidadeTiro() {
        return this.visivel;
    }

    public int obterDanoCanhaoDePlasma() {
        return this.dano;
    }

    public void decrementaVidaTiroChefao(int v) {
        vidaTiroChefao -= v;
    }

    public int obterVidaTiroChefao() {
        return vidaTiroChefao;
    }
    
    public void dispararCanhaoDePlasma(boolean direcao) {
        if (direcao) {
            this.x += this.velocidadeTiro;
            // Only the right edge is checked, so moving right never hides a shot that leaves
            // through the left.
            if (this.x > tela.getWidth()) {
                this.visivel = false;
            }
        } else {
            this.x -= this.velocidadeTiro;
            if (this.x < 0) {
                this.visivel = false;
            }
        }
    }

    /**
     * Both branches move right; the flag only picks upward or downward drift. Drift is a third of
     * the speed with integer division, e.g. speed 7 gives 2 pixels per step and speed 2 gives 0.
     */
    public void dispararCanhaoDePlasmaDiagonal(boolean direcao) {
        if (direcao) {
            this.x += this.velocidadeTiro;
            this.y -= this.velocidadeTiro / 3;
            if (this.x > tela.getWidth() || y < 0) {
                this.visivel = false;
            }
        } else {
            this.x += this.velocidadeTiro;
            this.y += this.velocidadeTiro / 3;
            if (this.x > tela.getWidth() || this.y > tela.getHeight()) {
                this.visivel = false;
            }
        }
    }
}
